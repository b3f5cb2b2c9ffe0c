/*
 * Callback through which PromoRequester reports how one platform search ended.
 */
package com.dorvinia.lizhifm.subApp.promo;

/** Told how a platform search (PromoRequester) ended. */
public interface PromoListener {
    void onPromoResponse(PromoResponse response);
}
