// Stands in for shrunk NineOldAndroids (obfuscated com.h.a.c_2 = com.nineoldandroids.animation.AnimatorSet);
// hands on to com.nineoldandroids:library:2.4.0.
package com.h.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public final class c_2 extends a_2 {
    /** mStartDelay, applied when the set starts. */
    public long c;

    private final AnimatorSet set;

    public c_2() {
        super(new AnimatorSet());
        set = (AnimatorSet) animator;
    }

    /** playTogether. */
    public void a(a_2... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        set.playTogether(animators);
    }

    /** setInterpolator. */
    public void a(Interpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    /** setDuration. */
    public c_2 b(long duration) {
        set.setDuration(duration);
        return this;
    }

    /** start. */
    @Override
    public void a() {
        set.setStartDelay(c);
        set.start();
    }
}
