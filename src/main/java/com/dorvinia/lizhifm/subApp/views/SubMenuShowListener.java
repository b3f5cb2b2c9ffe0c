/*
 * Animator listener for showing SubMenuFrameLayout: the menu becomes VISIBLE when the animation
 * starts, so it can be seen from the first frame. End, cancel and repeat do nothing, which leaves
 * the menu visible.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class SubMenuShowListener
        implements Animator.AnimatorListener {
    final SubMenuFrameLayout menu;

    SubMenuShowListener(SubMenuFrameLayout subMenuFrameLayout) {
        this.menu = subMenuFrameLayout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        menu.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {

    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
