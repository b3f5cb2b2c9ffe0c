package com.dorvinia.lizhifm.views.laud.animation;

import android.view.View;

/** 点赞动画 */
@SuppressWarnings( { "ResultOfMethodCallIgnored", "WeakerAccess" })
public abstract class LaudAnimator {

    // The default is 1000 ms. LaudBuilder overwrites it before each run.
    long         duration    = 1000L;
    com.h.a.c_2  animatorSet ;

    public LaudAnimator() {
        animatorSet = new com.h.a.c_2();
    }

    // Final, so every subclass gets the same reset before its own animate().
    public final LaudAnimator reset(View view) {
        com.h.c.a_2.a(view, 1);
        com.h.c.a_2.c(view, 1);
        com.h.c.a_2.d(view, 1);
        com.h.c.a_2.e(view, 0);
        com.h.c.a_2.f(view, 0);
        com.h.c.a_2.b(view, 0);
        if (com.h.c.a.a_2.a) {
            com.h.c.a.a_2.a(view).f(0);
        } else {
            view.setRotationY(0);
        }
        if (com.h.c.a.a_2.a) {
            com.h.c.a.a_2.a(view).e(0);
        } else {
            view.setRotationX(0);
        }
        // Uses the measured size, so the view should already be measured. A width of 100 gives
        // pivotX 50, and 0 before measuring.
        float pivotX = view.getMeasuredWidth() / 2.f;
        if (com.h.c.a.a_2.a) {
            com.h.c.a.a_2.a(view).b(pivotX);
        } else {
            view.setPivotX(pivotX);
        }
        float pivotY = view.getMeasuredHeight() / 2.f;
        if (com.h.c.a.a_2.a) {
            com.h.c.a.a_2.a(view).c(pivotY);
        } else {
            view.setPivotY(pivotY);
        }
        // Subclass animations are added only after the view's properties and pivot are reset.
        animate(view);
        return this;
    }

    protected abstract void animate(View view);
}
