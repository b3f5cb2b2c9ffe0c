/*
 * Four callbacks that the image loader's LoadListener forwards to. Start and cancel get only the
 * URL; failure and completion also get the target view, which is null for loadImage.
 */
package com.dorvinia.lizhifm.library.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;

/** Hears how a picture load ends; the loader hands it on as Universal Image Loader's ImageLoadingListener. */
public interface ImageLoadListener {
  void onLoadStart(String url);

  void onLoadFailed(String url, View view);

  void onLoadComplete(String url, View view, Bitmap bitmap);

  void onLoadCancelled(String url);
}
