/*
 * Builds a fade-out and upward drift for a view: alpha goes from 1 to 0 while translationY goes
 * from 0 to minus half the parent's height, both together in the inherited AnimatorSet.
 */
package com.dorvinia.lizhifm.views.laud.animation;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

/** 向上移动并淡出的动画 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class FadeUpLaudAnimator extends LaudAnimator {

    /**
     * 动画的具体执行代码
     *
     * @param target : <p>动画控制的目标
     */
    @Override
    public final void animate(View target) {
        // The target must sit in a ViewGroup, because the cast needs it and the parent's height
        // sets the travel distance.
        ViewGroup parent = (ViewGroup) target.getParent();
        // Integer division sets the distance, so a parent 301 px high ends the view at
        // translationY -150.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(target, "translationY", 0f, -parent.getHeight()/2));

    }

}
