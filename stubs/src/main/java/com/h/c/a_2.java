// Stands in for shrunk NineOldAndroids (obfuscated com.h.c.a_2 = com.nineoldandroids.view.ViewHelper);
// hands on to com.nineoldandroids:library:2.4.0.
package com.h.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha. */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    /** setRotation. */
    public static void b(View view, float rotation) {
        ViewHelper.setRotation(view, rotation);
    }

    /** setScaleX. */
    public static void c(View view, float scaleX) {
        ViewHelper.setScaleX(view, scaleX);
    }

    /** setScaleY. */
    public static void d(View view, float scaleY) {
        ViewHelper.setScaleY(view, scaleY);
    }

    /** setTranslationX. */
    public static void e(View view, float translationX) {
        ViewHelper.setTranslationX(view, translationX);
    }

    /** setTranslationY. */
    public static void f(View view, float translationY) {
        ViewHelper.setTranslationY(view, translationY);
    }
}
