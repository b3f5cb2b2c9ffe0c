/*
 * Animator listener for hiding SubMenuFrameLayout: the menu becomes GONE when the animation ends
 * or is cancelled, so an interrupted hide still leaves it hidden. Start and repeat are ignored.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class SubMenuHideListener
        implements Animator.AnimatorListener {
    final SubMenuFrameLayout menu;

    SubMenuHideListener(SubMenuFrameLayout subMenuFrameLayout) {
        this.menu = subMenuFrameLayout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        menu.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        menu.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
