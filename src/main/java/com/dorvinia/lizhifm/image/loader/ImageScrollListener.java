/*
 * Builds the library's PauseOnScrollListener around the same loader instance the app's ImageLoader
 * wraps.
 */
package com.dorvinia.lizhifm.image.loader;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the loader while a list flings and hands each scroll on to the list's own listener;
 * Universal Image Loader's PauseOnScrollListener.
 */
public final class ImageScrollListener extends PauseOnScrollListener {
  public ImageScrollListener(ImageLoader loader, AbsListView.OnScrollListener listener) {
    // false and true keep loading during a touch scroll and pause it during a fling; the given
    // listener still gets every scroll event.
    super(loader.loader, false, true, listener);
  }
}
