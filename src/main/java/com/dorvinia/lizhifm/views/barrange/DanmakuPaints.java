/*
 * Holds the static drawing state that all danmaku items share: paints, the cover rectangle, sizes
 * read from dimension resources, and a round default avatar. initPaints has to run before any
 * drawing, because it creates every paint and computes radius, innerRadius and iconOffset;
 * DanmakuView calls it from its constructor. makeCircleBitmap scales a source bitmap to the cover
 * size, masks it to a circle and strokes a border. It draws into a target bitmap passed in when
 * that one is usable.
 */
package com.dorvinia.lizhifm.views.barrange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.R;

public final class DanmakuPaints {
    /**
     * Square at the origin with side 2 * radius, the area of a round cover.
     */
    public static RectF coverRect;
    public static RectF bounds;

    public static Bitmap defaultCover;
    public static Paint fillPaint;

    public static TextPaint textPaint;
    public static Paint clearPaint;

    public static float radius;
    public static float iconOffset;
    public static float itemHeight;
    public static float itemMargin;

    /**
     * Only a start value; initPaints replaces it with the danmu_item_border dimension.
     */
    private static float borderWidth = 2.0f;
    private static int strokeColor = Color.WHITE;
    public static Paint strokePaint;
    private static float innerRadius;

    private static boolean dirty = true;
    private static boolean initialized = true;

    public static void initPaints(Context c) {
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(0x00000000);

        bounds = new RectF();

        strokeColor = c.getResources().getColor(R.color.color_ffffff);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);

        coverRect = new RectF();

        radius = getDimen(c, R.dimen.danmu_item_raduis);
        itemHeight = getDimen(c, R.dimen.danmu_item_height);
        itemMargin = getDimen(c, R.dimen.danmu_item_margin);
        borderWidth = getDimen(c, R.dimen.danmu_item_border);
        strokePaint.setStrokeWidth(borderWidth);

        // Cover radius minus half the item height. Example: radius 20 and itemHeight 30 give 5;
        // the value is negative when the circle is smaller than the item.
        iconOffset = radius - itemHeight / 2;

        coverRect.set(0, 0, radius * 2, radius * 2);
        // The stroke is centred on its circle, so removing half the border width keeps it inside
        // the cover. Example: radius 20 and border 2 give (40 - 2) / 2 = 19, and the stroke then
        // covers 18 to 20.
        innerRadius = (coverRect.height() - borderWidth) / 2;

        // This has to come after strokePaint and innerRadius are set, because makeCircleBitmap
        // draws the border with them. Decoding happens only when the cover is missing or recycled,
        // so later views reuse one bitmap.
        if (defaultCover == null || defaultCover.isRecycled()) {
            defaultCover = makeCircleBitmap(NBSBitmapFactoryInstrumentation.decodeResource(c.getResources(),
                    R.drawable.default_user_cover), null, radius);
        }

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(c.getResources().getColor(R.color.color_423c35));
        textPaint.setTextSize(getDimen(c, R.dimen.danmu_item_textsize));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(c.getResources().getColor(R.color.color_ffffff));
    }

    private static float getDimen(Context c, int id) {
        return c.getResources().getDimension(id);
    }

    /**
     * Sets dirty to true and initialized to false together.
     */
    public static void markDirty() {
        dirty = true;
        initialized = !dirty;
    }

    /**
     * Returns into, a newly made bitmap, or the shared defaultCover when the source is unusable.
     * Callers must not recycle that shared result.
     */
    public static Bitmap makeCircleBitmap(Bitmap bitmap, Bitmap into, float radius) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap scaledCover = null;
        // The cast truncates, so radius 20.5 gives 41. Scaling is skipped only when both sides
        // already equal that size.
        final int targetSize = (int) (radius * 2);
        if (targetSize != bitmap.getWidth() || targetSize != bitmap.getHeight()) {
            // Each axis is scaled on its own, so the aspect ratio is not kept. Example: 100x80
            // with radius 20 is scaled by 0.4 and 0.5 to 40x40.
            final float scaleX = radius * 2 / bitmap.getWidth();
            final float scaleY = radius * 2 / bitmap.getHeight();
            final Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            scaledCover = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            scaledCover = bitmap;
        }
        if (into == null || into.isRecycled()) {
            into = Bitmap.createBitmap((int) (2 * radius), (int) (2 * radius), Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(into);
        // Clearing first means a reused target keeps no pixels from its last cover.
        canvas.drawColor(0x0, PorterDuff.Mode.CLEAR);

        paint.setColor(Color.WHITE);
        // The opaque white circle is the mask. With SRC_IN set next, the cover is kept only where
        // the circle is, and its corners become transparent.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (scaledCover != null && !scaledCover.isRecycled()) {
            canvas.drawBitmap(scaledCover, 0, 0, paint);
            // strokePaint has no transfer mode, so the border is drawn over the masked cover.
            canvas.drawCircle(radius, radius, innerRadius, strokePaint);
            // Only the temporary scaled copy is recycled, never the bitmap the caller passed in.
            if (scaledCover != null && scaledCover != bitmap && !scaledCover.isRecycled()) {
                scaledCover.recycle();
            }
        } else {
            // A null or recycled source falls back to the shared default cover.
            into = defaultCover;
        }
        return into;
    }
}
