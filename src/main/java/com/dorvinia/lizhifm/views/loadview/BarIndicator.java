/*
 * Draws five vertical rounded bars, each stretched vertically by its entry in scales.
 * createAnimators starts one endless ValueAnimator per bar, and its BarUpdateListener writes each
 * frame's value into scales and asks the view to redraw.
 */
package com.dorvinia.lizhifm.views.loadview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/** Render 5 vertical lines and change their height during animation. */
public class BarIndicator extends BaseIndicator {
    // ---------------------------- Fields -----------------------------

    float[] scales = new float[] { 1, 1, 1, 1, 1 };

    // ---------------------------- Methods -----------------------------

    @Override public final void draw(Canvas canvas, Paint paint) {
        // Integer division happens before the float conversion: a 135 px view gives w = 12 and h =
        // 67.
        float w = view.getWidth() / 11;
        float h = view.getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            // Bar centers fall at 1.5w, 3.5w, 5.5w, 7.5w and 9.5w, which is 18, 42, 66, 90 and 114
            // px for w = 12.
            float translateX = (i * 2 + 2) * w - w / 2;
            canvas.translate(translateX, h);
            // The canvas is first moved to the bar's vertical center, so the scaling shrinks the
            // bar toward the middle and not toward the top.
            canvas.scale(1, scales[i]);
            // The half-height is the view height divided by 2.5, so a bar at scale 1 spans 80% of
            // the view.
            RectF rectF = new RectF(
                    -w / 2, -view.getHeight() / 2.5f,
                    w / 2, view.getHeight() / 2.5f
            );
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators      = new ArrayList<>();
        // Delays rising from 100 to 500 ms make the shrink travel from the leftmost bar to the
        // rightmost.
        long[]             delays = new long[] { 100, 200, 300, 400, 500 };
        for (int i = 0; i < 5; i++) {
            final int     index    = i;
            // Each 1000 ms cycle goes 1 → 0.4 → 1, and a repeat count of -1 repeats it forever.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new BarUpdateListener(this, index));
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
