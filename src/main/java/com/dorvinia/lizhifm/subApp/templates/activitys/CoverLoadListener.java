/*
 * Image-load callback that passes the loaded cover bitmap to
 * Tem13PlayControlActivity.setBlurBackground, or passes null when the load fails. A load start or
 * cancel does nothing at all, so a cancelled load leaves whatever background was already showing.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.lizhifm.library.imageloader.core.ImageLoadListener;

/** The radio's cover, once loaded, is blurred into the play page's background (the default cover when it fails). */
final class CoverLoadListener implements ImageLoadListener {
    private final Tem13PlayControlActivity activity;

    CoverLoadListener(Tem13PlayControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart(String url) {
    }

    @Override
    public void onLoadFailed(String url, View view) {
        Tem13PlayControlActivity.setBlurBackground(activity, null);
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        Tem13PlayControlActivity.setBlurBackground(activity, bitmap);
    }

    @Override
    public void onLoadCancelled(String url) {
    }
}
