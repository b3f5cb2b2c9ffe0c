/*
 * Entry point for like animations. newBuilder wraps a LaudAnimator in a LaudBuilder, and
 * start(view) stores the target and runs applyConfig. That resets the view and builds the
 * animation, copies duration, interpolator, start delay and listeners onto the AnimatorSet, and
 * starts it at once. The returned LaudStarter only holds the animator and view of a run that is
 * already going.
 */
package com.dorvinia.lizhifm.views.laud.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞动画执行类
 */
@SuppressWarnings( { "ResultOfMethodCallIgnored", "WeakerAccess" })
public final class LaudAnimators {

    /**
     * 初始化点赞动画
     *
     * @param selectedAnim : <p>要执行的点赞动画
     */
    public static LaudBuilder newBuilder(LaudAnimator selectedAnim) {
        return new LaudBuilder(selectedAnim);
    }

    public final static class LaudBuilder {

        /**
         * Listeners must be added before start(), because applyConfig reads this list only once,
         * while it sets up the animation.
         */
        public List<Animator.AnimatorListener> listeners = new ArrayList<>();

        private LaudAnimator laudAnimator;

        private View target;

        /**
         * Duration is 1000 ms by default and 500 ms after useShortDuration(), while startDelay
         * stays 0 here.
         */
        private long duration;
        private long startDelay;

        private Interpolator interpolator;

        LaudBuilder(LaudAnimator laudAnimator) {
            duration = 1000;
            startDelay = 0;
            this.laudAnimator = laudAnimator;
        }

        /**
         * 使用缩短版的动画
         */
        public LaudBuilder useShortDuration() {
            this.duration = 500;
            return this;
        }

        /**
         * 开始执行该动画
         *
         * @param target : <p>动画需要执行的目标控件
         */
        public LaudStarter start(View target) {
            this.target = target;
            // applyConfig() runs before the LaudStarter is built, so the animation is already
            // playing when start() returns.
            return new LaudStarter(applyConfig(), this.target);
        }

        @SuppressWarnings("all")
        private LaudAnimator applyConfig() {
            // Reset comes first, so animate() adds its animators to a view with its transform
            // cleared and its pivot centered.
            laudAnimator.reset(target);
            laudAnimator.duration = duration;
            laudAnimator.animatorSet.setInterpolator(interpolator);
            laudAnimator.animatorSet.setStartDelay(startDelay);
            if (listeners.size() > 0) {
                for (Animator.AnimatorListener animatorListener : listeners) {
                    laudAnimator.animatorSet.addListener(animatorListener);
                }
            }
            // The set's duration applies to each child animator, so it replaces whatever the
            // subclass gave them.
            laudAnimator.animatorSet.setDuration(laudAnimator.duration);
            laudAnimator.animatorSet.start();
            return laudAnimator;
        }
    }

    public final static class LaudStarter {

        private LaudAnimator laudAnimator    ;
        private View         view            ;

        private LaudStarter(LaudAnimator laudAnimator, View view) {
            this.view = view;
            this.laudAnimator = laudAnimator;
        }

    }

}
