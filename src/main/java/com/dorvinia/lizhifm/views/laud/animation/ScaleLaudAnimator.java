/*
 * A pulse for a view: scaleX and scaleY go together from 1.0 to 1.2 and back to 1.0, so the view
 * grows by 20% and returns to its real size.
 */
package com.dorvinia.lizhifm.views.laud.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** 由大放大, 最后缩小到真实大小 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class ScaleLaudAnimator extends LaudAnimator {

    /**
     * 组装动画的具体执行代码
     *
     * @param target : <p>动画控制的目标
     */
    @Override
    public final void animate(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.2f, 1.0f));
    }
}
