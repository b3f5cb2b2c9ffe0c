/*
 * On each animation frame, copies the animated value into the indicator's scales slot for one bar
 * and asks the owning view to redraw with the new height.
 */
package com.dorvinia.lizhifm.views.loadview;

import com.nineoldandroids.animation.ValueAnimator;

final class ReverseBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ReverseBarIndicator indicator;
    final int                 index    ;

    ReverseBarUpdateListener(ReverseBarIndicator indicator, int index) {
        this.indicator = indicator;
        this.index     = index;
    }
    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        this.indicator.scales[index] = (Float) animation.getAnimatedValue();
        // indicator.view must already be set, which AVLoadingIndicatorView.init does before any
        // animator exists.
        this.indicator.view.postInvalidate();
    }

}
