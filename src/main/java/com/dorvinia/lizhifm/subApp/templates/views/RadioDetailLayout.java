/*
 * Radio detail header whose root background is a darkened, blurred copy of a cover bitmap. The
 * constructor inflates the layout and wires the download-all button. setFillCoverImage then builds
 * the new background, swaps it in, and frees the previous one.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.blur.BitmapBlur;

public final class RadioDetailLayout extends RelativeLayout{

    private View rootLayout;
    public ImageView coverImage;
    public TextView programCount;
    /**
     * The blurred bitmap currently used as the root background. This view owns it and recycles it
     * when it is replaced.
     */
    private Bitmap coverBitmap;
    private TextView downloadAllView;
    public long radioId;


    public RadioDetailLayout(Context context) {
        this(context, null);
    }

    public RadioDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,
                R.layout.view_tem13_radio_detail, this);
        rootLayout = findViewById(R.id.root_layout);
        coverImage = (ImageView) findViewById(R.id.img_radio_cover);
        programCount = (TextView) findViewById(R.id.program_count);
        downloadAllView = (TextView) findViewById(R.id.downlaod_all);
        downloadAllView.setOnClickListener(new DownloadAllClickListener(this));

    }

    /**
     * A null bitmap falls back to the default cover drawable, which must be a BitmapDrawable for
     * the cast to hold.
     */
    final void setFillCoverImage(Bitmap bitmap) {
        //模糊图片
        try {
            if (bitmap == null) {
                bitmap = ((BitmapDrawable) getResources()
                        .getDrawable(R.drawable.a_default_radio_cover)).getBitmap();
            }
            if (bitmap != null) {
                // The source is stretched onto a fixed 160x160 canvas whatever its aspect ratio.
                // For example, a 640x360 cover is scaled by 0.25 across and by about 0.44 down.
                Bitmap scaledBitmap = Bitmap.createBitmap(160, 160,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(0, 0, 160, 160), new Paint());
                // Paints black at alpha 76 of 255, about 30 percent, over the scaled cover, so the
                // cover is darkened before it is blurred.
                canvas.drawARGB(76, 0, 0, 0);
                Bitmap oldCover = coverBitmap;
                coverBitmap = new BitmapBlur(scaledBitmap)
                        .blur(30);
                // The 160x160 intermediate is recycled once the blur has run, and only coverBitmap
                // is kept.
                if (scaledBitmap != null
                        && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }
                // 显示到布局上
                if (coverBitmap != null) {
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(coverBitmap));
                    // The old bitmap is freed only after the new background has been set. If the
                    // blur yields null, the old bitmap stays in use as the background.
                    if (oldCover != null && !oldCover.isRecycled()) {
                        oldCover.recycle();
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including running out of memory while allocating, is logged and the
            // previous background is left unchanged.
            Logger.error(e);
        }
    }
}
