// Stands in for shrunk NineOldAndroids (obfuscated com.h.a.j = com.nineoldandroids.animation.ObjectAnimator);
// hands on to com.nineoldandroids:library:2.4.0.
package com.h.a;

import com.nineoldandroids.animation.ObjectAnimator;

public class j extends ab {
    protected final ObjectAnimator objectAnimator;

    protected j(ObjectAnimator objectAnimator) {
        super(objectAnimator);
        this.objectAnimator = objectAnimator;
    }

    /** ofFloat. */
    public static j a(Object target, String propertyName, float... values) {
        return new j(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
