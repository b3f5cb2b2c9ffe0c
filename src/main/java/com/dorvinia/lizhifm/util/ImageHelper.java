/*
 * Passes a request's url and the target view to the shared ImageLoader instance, which displays
 * the picture.
 */
package com.dorvinia.lizhifm.util;

import android.widget.ImageView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;

/** Shows a picture requested by URL through the app's image loader. */
public final class ImageHelper {
  private ImageHelper() {
  }

  /**
   * Only the request's url is used.
   */
  public static void display(ImageView view, ImageRequest request) {
    ImageLoader.getInstance().displayImage(request.url, view);
  }

  /** The picture to show. */
  public static class ImageRequest {
    public final String url;

    public ImageRequest(String url) {
      this.url = url;
    }
  }
}
