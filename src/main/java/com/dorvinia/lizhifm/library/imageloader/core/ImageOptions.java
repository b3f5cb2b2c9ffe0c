/*
 * An immutable holder for a target width and height, which ImageLoader.loadImage reads as size;
 * the values go to ImageSize unchecked.
 */
package com.dorvinia.lizhifm.library.imageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/** The size a loaded picture is decoded to; hands on to Universal Image Loader's ImageSize. */
public final class ImageOptions {
  public final ImageSize size;

  public ImageOptions(int width, int height) {
    size = new ImageSize(width, height);
  }
}
