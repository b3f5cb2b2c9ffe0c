/*
 * Base class for like-button animations, holding a duration and an AnimatorSet that each subclass
 * fills in animate(). reset() first returns the view to an identity transform with a centered
 * pivot and then calls animate(), so every subclass starts from the same state.
 */
package com.dorvinia.lizhifm.views.laud.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

/** 点赞动画 */
@SuppressWarnings( { "ResultOfMethodCallIgnored", "WeakerAccess" })
public abstract class LaudAnimator {

    // Defaults to 1000 ms, and LaudBuilder overwrites it before it is copied into the AnimatorSet.
    long         duration    = 1000L;
    AnimatorSet  animatorSet ;

    public LaudAnimator() {
        animatorSet = new AnimatorSet();
    }

    // Returns this so the caller can chain onto the prepared animator.
    public final LaudAnimator reset(View view) {
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
        // Where AnimatorProxy.NEEDS_PROXY is true, rotation and pivot go through the proxy
        // wrapper, and otherwise through the View's own setters.
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setRotationY(0);
        } else {
            view.setRotationY(0);
        }
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setRotationX(0);
        } else {
            view.setRotationX(0);
        }
        // Uses the measured size, so a view not yet measured gets pivot 0,0 instead of its center.
        float pivotX = view.getMeasuredWidth() / 2.f;
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setPivotX(pivotX);
        } else {
            view.setPivotX(pivotX);
        }
        float pivotY = view.getMeasuredHeight() / 2.f;
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setPivotY(pivotY);
        } else {
            view.setPivotY(pivotY);
        }
        animate(view);
        return this;
    }

    protected abstract void animate(View view);
}
