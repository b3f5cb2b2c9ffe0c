package com.dorvinia.lizhifm.views.loadview;

import com.h.a.ab;

/**
 * Copies one bar's value into scales and asks for a redraw.
 */
final class BarUpdateListener implements ab.b_2 {

    final BarIndicator indicator;
    final int          index    ;

    BarUpdateListener(BarIndicator indicator, int index) {
        this.indicator = indicator;
        this.index     = index;
    }
    @Override public final void a(ab animation) {
        // The cast needs i() to return a Float. The values given to ab.b are floats.
        this.indicator.scales[index] = (Float) animation.i();
        // postInvalidate also works when called off the UI thread.
        this.indicator.view.postInvalidate();
    }
}
