package com.dorvinia.lizhifm.views.loadview;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Copies one bar's value into scales and asks for a redraw.
 */
final class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BarIndicator indicator;
    final int          index    ;

    BarUpdateListener(BarIndicator indicator, int index) {
        this.indicator = indicator;
        this.index     = index;
    }
    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs getAnimatedValue() to return a Float. The values given to ofFloat are
        // floats.
        this.indicator.scales[index] = (Float) animation.getAnimatedValue();
        // postInvalidate also works when called off the UI thread.
        this.indicator.view.postInvalidate();
    }
}
