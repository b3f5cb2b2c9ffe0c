// Stands in for shrunk NineOldAndroids (obfuscated com.h.a.ab = com.nineoldandroids.animation.ValueAnimator,
// ab.b_2 = ValueAnimator.AnimatorUpdateListener); hands on to com.nineoldandroids:library:2.4.0.
package com.h.a;

import com.nineoldandroids.animation.ValueAnimator;

public class ab extends a_2 {

    /** AnimatorUpdateListener: a onAnimationUpdate. */
    public interface b_2 {
        void a(ab animation);
    }

    /** mStartDelay, applied when the animation starts. */
    public long g;
    /** mRepeatCount (-1 = INFINITE), applied when the animation starts. */
    public int h;

    final ValueAnimator valueAnimator;

    ab(ValueAnimator valueAnimator) {
        super(valueAnimator);
        this.valueAnimator = valueAnimator;
    }

    /** ofFloat. */
    public static ab b(float... values) {
        return new ab(ValueAnimator.ofFloat(values));
    }

    /** setDuration. */
    public ab b(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    /** addUpdateListener. */
    public void a(final b_2 listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(ab.this);
            }
        });
    }

    /** start. */
    @Override
    public void a() {
        valueAnimator.setStartDelay(g);
        valueAnimator.setRepeatCount(h);
        valueAnimator.start();
    }

    /** getAnimatedValue. */
    public Object i() {
        return valueAnimator.getAnimatedValue();
    }
}
