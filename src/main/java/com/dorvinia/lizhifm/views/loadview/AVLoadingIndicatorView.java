/*
 * Shows a loading view that reads a color from XML and draws five pulsing bars through a
 * ReverseBarIndicator. The view measures itself against a 45dp default and has the indicator build
 * and start its animators on the first layout. It then turns visibility changes and detaching into
 * START, STOP or DESTROY for the indicator's animators.
 */
package com.dorvinia.lizhifm.views.loadview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.R;

public class AVLoadingIndicatorView extends View {
    int           indicatorIndex ;
    int           indicatorColor ;
    Paint         paint          ;
    BaseIndicator indicator      ;

    /**
     * Makes sure createAnimators runs once per view, since each call starts a new set of endlessly
     * repeating animators.
     */
    private boolean animationStarted;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init(null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by position within the styleable: 0 is the index with default 19,
        // and 1 is the color, which falls back to a color resource.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        indicatorIndex = a.getInt(0, 19);
        indicatorColor = a.getColor(1,
                getResources().getColor(R.color.default_loading_color));
        a.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        indicator = new ReverseBarIndicator();
        // The back-reference is used by draw() for the view's width and height and by the update
        // listeners for postInvalidate, so it must be set before the first layout.
        indicator.view = this;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(computeDefaultSize(), widthMeasureSpec);
        int height = measureSize(computeDefaultSize(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * With a default of 135 px: EXACTLY 300 gives 300, AT_MOST 100 gives 100, and UNSPECIFIED
     * gives 135.
     */
    private static int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result    = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas, paint);
    }

    /** 首次布局时创建并启动动画 */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!animationStarted) {
            animationStarted = true;
            // Until this runs, animators is null, so any applyState call before the first layout
            // does nothing.
            indicator.animators = indicator.createAnimators();
        }
    }

    @Override public void setVisibility(int v) {
        // Acts only on a real change: GONE or INVISIBLE ends the running animators, and VISIBLE
        // starts those that are not running.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                indicator.applyState(BaseIndicator.IndicatorState.STOP);
            } else {
                indicator.applyState(BaseIndicator.IndicatorState.START);
            }
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animationStarted stays true afterwards, so a later layout does not create new animators.
        indicator.applyState(BaseIndicator.IndicatorState.DESTROY);
    }

    private int computeDefaultSize() {
        // At density 2.75 this gives 45 * 2.75 = 123.75, which the cast truncates to 123 px.
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (45 * scale);
    }
}
