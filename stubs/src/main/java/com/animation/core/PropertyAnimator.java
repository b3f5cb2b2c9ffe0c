// Stands in for a renamed NineOldAndroids (com.animation.core.PropertyAnimator =
// com.nineoldandroids.animation.ObjectAnimator); hands on to com.nineoldandroids:library:2.4.0 through
// the com.h.a stand-ins, whose listener it takes.
package com.animation.core;

import com.h.a.a_2;
import com.h.a.j;
import com.nineoldandroids.animation.ObjectAnimator;

public final class PropertyAnimator extends j {

    private PropertyAnimator(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** setupStartValues. */
    public void prepare() {
        objectAnimator.setupStartValues();
    }

    public void addListener(a_2.a_3 listener) {
        a(listener);
    }

    public void start() {
        a();
    }
}
