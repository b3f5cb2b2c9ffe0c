/*
 * Result holder passed to PromoListener; only code in the promo package can construct one.
 */
package com.dorvinia.lizhifm.subApp.promo;

/** How a platform search ended: code 200 when the server answered it, else the scene's error code. */
public class PromoResponse {
    public final int code;

    PromoResponse(int code) {
        this.code = code;
    }
}
