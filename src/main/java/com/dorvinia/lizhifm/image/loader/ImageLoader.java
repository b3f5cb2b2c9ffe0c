/*
 * Wraps the Universal Image Loader singleton behind the app's own types. init configures it once,
 * displayImage and loadImage pass calls through, LoadListener turns its callbacks into
 * ImageLoadListener calls, and Cache exposes its disk cache. init must run before any load, or the
 * library rejects the call.
 */
package com.dorvinia.lizhifm.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.imageloader.core.ImageLoadListener;
import com.dorvinia.lizhifm.library.imageloader.core.ImageOptions;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/** The app's image loader: hands on to Universal Image Loader, set up when the process starts. */
public final class ImageLoader {
  private static final ImageLoader instance = new ImageLoader();
  /**
   * The library's process-wide instance; ImageScrollListener reads this field so that it pauses
   * the same loader.
   */
  final com.nostra13.universalimageloader.core.ImageLoader loader =
      com.nostra13.universalimageloader.core.ImageLoader.getInstance();

  public static ImageLoader getInstance() {
    return instance;
  }

  public static void init(Context context) {
    // Later init calls do nothing, so the first configuration stays.
    if (!instance.loader.isInited()) {
      // The default configuration built from the context; no cache or thread settings are changed
      // here.
      instance.loader.init(new ImageLoaderConfiguration.Builder(context).build());
    }
  }

  public void displayImage(String url, ImageView view) {
    loader.displayImage(url, view);
  }

  public void displayImage(String url, ImageView view, DisplayImageOptions options) {
    loader.displayImage(url, view, options);
  }

  public void displayImage(String url, ImageView view, ImageLoadListener listener) {
    // Each call gets a new LoadListener, so one ImageLoadListener can be passed for many images.
    loader.displayImage(url, view, new LoadListener(listener));
  }

  /** Loads the picture at the options' size and hands it to the listener. */
  public void loadImage(String url, ImageOptions options, ImageLoadListener listener) {
    // Only options.size is passed on; the library's default display options apply.
    loader.loadImage(url, options.size, new LoadListener(listener));
  }

  public Cache getDiskCache() {
    // Each call returns a new wrapper around the library's current disk cache, so call it after
    // init.
    return new Cache(loader.getDiskCache());
  }

  /** Hands the loader's callbacks on to an ImageLoadListener. */
  private static final class LoadListener implements ImageLoadingListener {
    private final ImageLoadListener listener;

    LoadListener(ImageLoadListener listener) {
      this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String url, View view) {
      // Start and cancel pass on only the URL; failure and completion also get the view.
      listener.onLoadStart(url);
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
      // failReason is dropped, so listeners cannot tell a network error from a decode error.
      listener.onLoadFailed(url, view);
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
      listener.onLoadComplete(url, view, bitmap);
    }

    @Override
    public void onLoadingCancelled(String url, View view) {
      listener.onLoadCancelled(url);
    }
  }

  /** Where a picture loaded from a URL is kept on disk. */
  public static final class Cache {
    private final DiskCache cache;

    Cache(DiskCache cache) {
      this.cache = cache;
    }

    /** The file that holds (or will hold) the picture of the URL. */
    public File getFile(String url) {
      return cache.get(url);
    }
  }
}
