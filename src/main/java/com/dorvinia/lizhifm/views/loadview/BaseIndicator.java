package com.dorvinia.lizhifm.views.loadview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * Holds the animators and the view they draw into. The view must be set before draw or
 * createAnimators.
 */
public abstract class BaseIndicator {

    List<Animator> animators;
    View   view    ;



    /**
     * Apply the given state to every animator.
     */
    public final void applyState(int state) {
        // Does nothing while animators is still null, meaning before the first layout.
        if (animators != null) {
            int animatorCount = animators.size();
            for (int i = 0; i < animatorCount; i++) {
                Animator animator = animators.get(i);
                // Each action runs only when it fits the current isRunning() flag. START runs only
                // when isRunning() is false, STOP and DESTROY only when it is true. Unknown states
                // do nothing.
                boolean isStart = animator.isRunning();
                switch (state) {
                    case IndicatorState.START:
                        if (!isStart) {
                            animator.start();
                        }
                        break;
                    case IndicatorState.STOP:
                        if (isStart) {
                            animator.end();
                        }
                        break;
                    case IndicatorState.DESTROY:
                        if (isStart) {
                            animator.cancel();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Build the animators here.
     */
    public abstract List<Animator> createAnimators();

    // ------------------------------ Methods ---------------------------------

    public abstract  void draw(Canvas canvas, Paint paint);

    // ---------------------------- Indicator State -----------------------------

    public static final class IndicatorState {
        public static final int START   = 1;
        public static final int STOP    = 2;
        public static final int DESTROY = 3;

        /**
         * Kept private. values() hands out copies, so callers cannot change this array.
         */
        private static final int[] ALL_STATES = //
            new int[] { START, STOP, DESTROY };

        /** @return a clone of this enumeration's values; never null */
        public static int[] values() {
            return ALL_STATES.clone();
        }

        protected IndicatorState() {
        }
    }
}
