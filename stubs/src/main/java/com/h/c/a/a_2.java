// Stands in for shrunk NineOldAndroids (obfuscated com.h.c.a.a_2 =
// com.nineoldandroids.view.animation.AnimatorProxy); hands on to com.nineoldandroids:library:2.4.0.
package com.h.c.a;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class a_2 {
    /** NEEDS_PROXY. */
    public static final boolean a = AnimatorProxy.NEEDS_PROXY;

    private final AnimatorProxy proxy;

    private a_2(AnimatorProxy proxy) {
        this.proxy = proxy;
    }

    /** wrap. */
    public static a_2 a(View view) {
        return new a_2(AnimatorProxy.wrap(view));
    }

    /** setPivotX. */
    public void b(float pivotX) {
        proxy.setPivotX(pivotX);
    }

    /** setPivotY. */
    public void c(float pivotY) {
        proxy.setPivotY(pivotY);
    }

    /** setRotationX. */
    public void e(float rotationX) {
        proxy.setRotationX(rotationX);
    }

    /** setRotationY. */
    public void f(float rotationY) {
        proxy.setRotationY(rotationY);
    }
}
