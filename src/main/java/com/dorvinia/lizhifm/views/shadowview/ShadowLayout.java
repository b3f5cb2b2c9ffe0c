/*
 * Draws a rounded-rectangle drop shadow into an offscreen alpha bitmap and sets it as the
 * background of this FrameLayout, so the children sit over their own shadow. Each constructor
 * reads the corner radius, shadow radius, offsets and color from attributes. It then pads the
 * layout so the children stay clear of the shadow margin. onSizeChanged sizes the bitmap to the
 * view, has drawShadow paint the shape into it, and wraps the bitmap in a new BitmapDrawable.
 */
package com.dorvinia.lizhifm.views.shadowview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.R;

public class ShadowLayout
        extends FrameLayout
{
    /**
     * 矩形角弧度
     */
    private float mCornerRadius;

    /**
     * 阴影颜色
     */
    private int mShadowColor;

    /**
     * 阴影半径
     */
    private float mShadowRadius;

    /**
     * Y轴阴影偏移
     */
    private float mShadowDy;

    /**
     * X轴阴影偏移
     */
    private float mShadowDx;

    private Bitmap mShadowBitmap;
    private Canvas mShadowCanvas;
    private Paint mShadowPaint;

    public ShadowLayout(Context context)
    {
        super(context);
        readAttributes(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Returning 0 stops the background bitmap's pixel size from setting a minimum width; the
     * height override below does the same for height.
     */
    @Override
    protected int getSuggestedMinimumWidth()
    {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight()
    {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a zero or negative size, so nothing is drawn until the
        // view has real dimensions.
        if (getWidth() <= 0 || getHeight() <= 0)
        {
            return;
        }
        // The bitmap is recreated only when its size no longer matches the view; otherwise the
        // existing bitmap and canvas are drawn into again.
        if (mShadowBitmap == null || mShadowBitmap.getWidth() != getWidth() || mShadowBitmap.getHeight() != getHeight())
        {
            if (mShadowCanvas != null)
            {
                // The canvas is detached before the old bitmap is recycled, so it never points at
                // a recycled bitmap.
                mShadowCanvas.setBitmap(null);
            }
            if (mShadowBitmap != null && !mShadowBitmap.isRecycled())
            {
                mShadowBitmap.recycle();
            }
            // ALPHA_8 stores only an 8-bit alpha value per pixel.
            mShadowBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ALPHA_8);
            if (mShadowCanvas == null)
            {
                mShadowCanvas = new Canvas(mShadowBitmap);
            }
            else
            {
                mShadowCanvas.setBitmap(mShadowBitmap);
            }
        }
        if (mShadowPaint == null)
        {
            mShadowPaint = new Paint();
            mShadowPaint.setAntiAlias(true);
        }
        // 绘制阴影
        drawShadow(mShadowCanvas, getWidth(), getHeight(), mCornerRadius, mShadowRadius, mShadowDx, mShadowDy, mShadowColor);

        // A new drawable is built on each size change, so the background always wraps the current
        // bitmap.
        BitmapDrawable bd = new BitmapDrawable(mShadowBitmap);
        setBackgroundDrawable(bd);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Attributes are read by index in the ShadowLayout styleable: 0 corner radius, 1 shadow
        // radius, 2 color, 3 dx and 4 dy. Radius and color fall back to resource defaults and the
        // offsets fall back to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout, 0, 0);
        if (a != null)
        {
            try
            {
                mCornerRadius = a.getDimension(0, getResources().getDimension(R.dimen.default_corner_radius));
                mShadowRadius = a.getDimension(1, getResources().getDimension(R.dimen.default_shadow_radius));
                mShadowDx = a.getDimension(3, 0);
                mShadowDy = a.getDimension(4, 0);
                mShadowColor = a.getColor(2, getResources().getColor(R.color.default_shadow_color));
            }
            finally
            {
                // The TypedArray is recycled in finally, so it is returned even if a read throws.
                a.recycle();
            }
        }

        // 为了保证阴影区域能够完全显示出来
        int paddingH = (int) (mShadowRadius + Math.abs(mShadowDx));
        // The float sum is truncated and the offset is taken as an absolute value: shadow radius
        // 8.5 with dx -3 gives horizontal padding 11 on both sides.
        int paddingV = (int) (mShadowRadius + Math.abs(mShadowDy));
        // This replaces any padding set in XML.
        setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    /**
     * 画出阴影
     */
    private void drawShadow(Canvas canvas, int w, int h, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor)
    {
        // 画出背景区域
        RectF bgRectF = new RectF(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius);
        // The rect is inset by the absolute offset on both opposite edges, whatever the sign. For
        // example, w 200, h 100, radius 8, dx 3 and dy -4 give left 11, top 12, right 189 and
        // bottom 88.
        if (dy > 0)
        { // 有底部阴影
            bgRectF.top += dy;
            bgRectF.bottom -= dy;
        }
        else if (dy < 0)
        {
            bgRectF.top += Math.abs(dy);
            bgRectF.bottom -= Math.abs(dy);
        }
        if (dx > 0)
        { // 右侧阴影
            bgRectF.left += dx;
            bgRectF.right -= dx;
        }
        else if (dx < 0)
        {
            bgRectF.left += Math.abs(dx);
            bgRectF.right -= Math.abs(dx);
        }
        // A new Paint is made on each call. Its fill is transparent, so only the shadow layer
        // produces visible pixels.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        // 画出阴影
        if (!isInEditMode())
        {
            // Outside the layout editor preview, the shadow layer blurs by shadowRadius and shifts
            // by dx and dy. In the preview this step is skipped, and the transparent fill leaves
            // nothing visible.
            paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(bgRectF, cornerRadius, cornerRadius, paint);
    }
}
