// Stands in for shrunk NineOldAndroids (obfuscated com.h.a.a_2 = com.nineoldandroids.animation.Animator,
// a_2.a_3 = Animator.AnimatorListener); hands on to com.nineoldandroids:library:2.4.0.
package com.h.a;

import com.nineoldandroids.animation.Animator;

public abstract class a_2 {

    /** Animator.AnimatorListener: a onAnimationStart, b onAnimationEnd, c onAnimationCancel, d onAnimationRepeat. */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);

        void d(a_2 animation);
    }

    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** start. */
    public void a() {
        animator.start();
    }

    /** cancel. */
    public void b() {
        animator.cancel();
    }

    /** end. */
    public void c() {
        animator.end();
    }

    /** isRunning. */
    public boolean d() {
        return animator.isRunning();
    }

    /** addListener. */
    public void a(final a_3 listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(a_2.this);
            }
        });
    }
}
