package com.dorvinia.lizhifm.views.loadview;

import com.h.a.ab;

/**
 * Copies one bar's value into scales of the reverse indicator and asks for a redraw.
 */
final class ReverseBarUpdateListener implements ab.b_2 {

    final ReverseBarIndicator indicator;
    final int                 index    ;

    ReverseBarUpdateListener(ReverseBarIndicator indicator, int index) {
        this.indicator = indicator;
        this.index     = index;
    }
    @Override public final void a(ab animation) {
        // The index must be in 0..4, the size of scales.
        this.indicator.scales[index] = (Float) animation.i();
        this.indicator.view.postInvalidate();
    }

}
