/*
 * Draws the same five bars as BarIndicator but with mirrored start delays: the center bar moves
 * first, and the pulse spreads outward to both edges at once. Each bar's frames go through
 * ReverseBarUpdateListener.
 */
package com.dorvinia.lizhifm.views.loadview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public final class ReverseBarIndicator extends BarIndicator {
    @Override public final List<Animator> createAnimators() {
        List<Animator> animators      = new ArrayList<>();
        // Bars 0 and 4 share 400 ms and bars 1 and 3 share 200 ms, so the motion stays symmetric
        // around bar 2.
        long[]             delays = new long[] { 400, 200, 0, 200, 400 };
        for (int i = 0; i < 5; i++) {
            final int     index    = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ReverseBarUpdateListener(this, index));
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
