/*
 * The constructor computes the rise, builds and starts an endlessly repeating animator, and
 * listens to it. Each frame stores the current shift and invalidates the text view, and both span
 * callbacks add that shift to the paint's baseline. The text view is held weakly, so the span does
 * not keep it alive. Once it is gone, the animator cancels itself on the next frame.
 */
package com.dorvinia.lizhifm.views;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Makes one character of a text jump: it rises by heightRatio of the text's ascent and falls back
 * in a loop of the given duration, starting delay × position ms late.
 */
public final class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<TextView> textView;
    private final ValueAnimator animator;
    private int shift;

    public JumpingBeansSpan(TextView textView, int duration, int position, int delay, float heightRatio) {
        this.textView = new WeakReference<>(textView);
        // Ascent is negative, so the height is negative and moves the glyph up. For example, an
        // ascent of -30 with a ratio of 0.5 gives -15.
        int height = (int) (textView.getPaint().ascent() * heightRatio);
        // The values 0, h, 0, 0 split each loop into thirds: it rises, falls, then rests. A
        // duration of 1200 gives 400 ms each.
        animator = ValueAnimator.ofInt(0, height, 0, 0);
        animator.setDuration(duration);
        // Staggers the characters. With a delay of 100, the character at position 3 starts after
        // 300 ms.
        animator.setStartDelay((long) delay * position);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // The same shift goes into measuring and drawing, so the line's layout agrees with where
        // the glyph is drawn. This replaces the superscript's own shift.
        paint.baselineShift += shift;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.baselineShift += shift;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView view = textView.get();
        if (view == null) {
            // The text view is gone: nothing to move any more.
            animation.cancel();
            return;
        }
        shift = (Integer) animation.getAnimatedValue();
        // Invalidating redraws the text with the new shift.
        view.invalidate();
    }
}
