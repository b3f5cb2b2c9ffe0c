/*
 * Renders the ImageView into an offscreen bitmap, erases everything outside the padded oval there,
 * and copies the result to the real canvas, so the content is cut to a circle or ellipse with
 * transparent surroundings. onMeasure sizes the bitmap, draw reuses it every frame, and
 * onDetachedFromWindow releases it. When the bitmap cannot be made, bitmapCanvas stays null and
 * draw falls back to plain, unclipped drawing.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * An ImageView that draws its content clipped to a circle.
 */
public class RoundImageView extends ImageView {

    private Paint maskPaint, bitmapPaint;
    private Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Xfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Path clipPath; 

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // The paint we used to draw circular mask.
        maskPaint = new Paint();
        // DST_OUT scales destination pixels by one minus the source alpha, so only this paint's
        // opacity matters and the red never shows.
        maskPaint.setColor(Color.RED);
        maskPaint.setStyle(Paint.Style.FILL); 
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(dstOutMode);
        
        // The paint we used to draw the cached bitmap onto the target canvas.
        bitmapPaint = new Paint();
        
        clipPath = new Path();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmapCanvas != null) {
            // The bitmap is detached from the canvas before it is recycled, and both are rebuilt
            // by the next onMeasure.
            bitmapCanvas.setBitmap(null);
            bitmapCanvas = null;
        }
        recycleBitmap();
    }
    
    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The bitmap takes the sizes from the measure specs, not the measured dimensions, and is
        // rebuilt only when they differ; a zero size keeps the old bitmap.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // Only recreate bitmap when its size differs from the measured size and the measured size is over 0.
            if (width > 0 && height > 0) {
                recycleBitmap();
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // An existing Canvas is reused by pointing it at the new bitmap.
                    if (bitmapCanvas != null) {
                        bitmapCanvas.setBitmap(bitmap);
                    } else {
                        bitmapCanvas = new Canvas(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    // recycleBitmap has already set bitmap to null, and nulling bitmapCanvas sends
                    // draw down the direct, unclipped path.
                    bitmapCanvas = null;
                    Logger.error(e);
                } catch (Throwable e) {
                    bitmapCanvas = null;
                    Logger.error(e);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmapCanvas != null) {
            // clear pixels of old cached bitmap
            maskPaint.setXfermode(clearMode);
            // Because the cached bitmap is reused, the previous frame must be wiped first:
            // drawPaint with CLEAR sets every pixel transparent.
            bitmapCanvas.drawPaint(maskPaint);
            
            super.draw(bitmapCanvas);
            
            maskPaint.setXfermode(dstOutMode);
            // Draw a circular mask.
            clipPath.reset();
            // The even-odd pair fills only the band between the full bounds and the padded oval,
            // and DST_OUT erases exactly those pixels from the content just drawn.
            clipPath.addOval(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), Path.Direction.CW);
            clipPath.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
            clipPath.setFillType(Path.FillType.EVEN_ODD);
            bitmapCanvas.drawPath(clipPath, maskPaint);
            
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            }
        } else {
            super.draw(canvas);
        }
    }
}
