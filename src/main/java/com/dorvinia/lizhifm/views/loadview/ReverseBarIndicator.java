package com.dorvinia.lizhifm.views.loadview;

import com.h.a.ab;

import java.util.ArrayList;
import java.util.List;

/**
 * Same bars as BarIndicator, but the delays spread outward from the centre bar.
 */
public final class ReverseBarIndicator extends BarIndicator {
    @Override public final List<com.h.a.a_2> createAnimators() {
        List<com.h.a.a_2> animators      = new ArrayList<>();
        // Symmetric delays: the middle bar has none and the outer pair 400 ms, so the motion
        // ripples out from the centre.
        long[]             delays = new long[] { 400, 200, 0, 200, 400 };
        for (int i = 0; i < 5; i++) {
            final int     index    = i;
            ab scaleAnim = ab.b(1, 0.4f, 1);
            scaleAnim.b(1000);
            scaleAnim.h = -1;
            scaleAnim.g = delays[i];
            scaleAnim.a(new ReverseBarUpdateListener(this, index));
            scaleAnim.a();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
