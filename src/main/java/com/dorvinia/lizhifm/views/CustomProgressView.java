/*
 * Draws a filled rectangle from the left edge, as wide as the given percentage of the view's
 * width, in the last colour given.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills its left part, progress percent of its width, in one colour.
 */
public class CustomProgressView extends View {
    private final Paint paint = new Paint();
    private int progress;

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress, int color) {
        this.progress = progress;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a width of 200 and progress 30, the rectangle ends at 200 × 30 / 100 = 60 px.
        // Progress is not clamped, so 150 reaches past the view's right edge.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
