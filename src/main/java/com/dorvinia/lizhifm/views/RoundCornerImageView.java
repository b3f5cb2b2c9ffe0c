/*
 * Paints a filled frame over the image after the normal drawing, covering everything outside a
 * padded rounded rectangle so the picture looks rounded. The radius and fill colour start from
 * defaults, are overridden by XML attributes, and can be changed later through the two setters.
 * draw rebuilds one reused Path each frame from the current size and padding, so no size-dependent
 * state is cached.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;

/**
 * 四角都是圆角的自定义ImageView
 *
 */
public class RoundCornerImageView extends LZImageView {

    private int roundRadius; // 圆角半径
    private int roundCornerColor; // 圆角内的颜色

    private Paint paint; // 画笔
    private Path path;

    public RoundCornerImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 设置圆角半径
     *
     * @param radius 圆角半径
     */
    public void setRoundRadius(int radius) {
        // Only the field changes; the new radius is picked up by the next draw.
        roundRadius = radius;
    }

    /**
     * The defaults are 4 dp and a colour resource, and XML overrides them by index 0 for the
     * radius and 1 for the colour in the RoundAngleImageView styleable. Every constructor runs
     * this, so the Paint already exists whenever setRoundCornerColor is called.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 先初始化默认值
        roundRadius = DisplayUtils.dpToPx(context, 4.0f);
        roundCornerColor = context.getResources().getColor(R.color.color_fffcf2);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundRadius = a.getDimensionPixelSize(0, roundRadius);
            roundCornerColor = a.getColor(1, roundCornerColor);
        }

        paint = new Paint();
        paint.setColor(roundCornerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果

        path = new Path();
    }

    /**
     * 设置圆角内颜色
     *
     * @param color int型的颜色值
     */
    public void setRoundCornerColor(int color) {
        roundCornerColor = color;
        paint.setColor(roundCornerColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The path holds two contours: the padded rounded rectangle and the full view bounds. With
        // EVEN_ODD, points inside both are covered twice and stay unfilled. So only the corner
        // pieces and the padding band get painted, on top of the image because super.draw ran
        // first.
        path.reset();
        path.addRoundRect(
                new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), roundRadius,
                roundRadius, Path.Direction.CW);
        path.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, paint);
    }
}
