/*
 * Decodes pictures from files or content URIs. For files, it reads the bounds first to pick a
 * power-of-two sample size, then decodes once at that size.
 */
package com.dorvinia.lizhifm.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Loads pictures from files. */
public final class ImageUtils {
  /** A picture file that is missing or can't be decoded. */
  public static final class ImageException extends Exception {
    public ImageException(String message) {
      super(message);
    }
  }

  /** The picture scaled down (by powers of two) until neither side is over maxSize. */
  public static Bitmap loadThumbnail(File file, int maxSize) throws ImageException {
    if (!file.isFile()) {
      throw new ImageException("no picture at " + file);
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This pass fills only outWidth and outHeight and allocates no pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), options);
    int sample = 1;
    // For a 3000x2000 picture and maxSize 1024, sample 2 gives 1500, which is still over, so
    // sample 4 gives 750x500.
    while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
      sample *= 2;
    }
    // New options, so inJustDecodeBounds is off for the real decode.
    options = new BitmapFactory.Options();
    options.inSampleSize = sample;
    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
    if (bitmap == null) {
      throw new ImageException("can't decode " + file);
    }
    return bitmap;
  }

  /** The picture at a content URI, or null when it can't be read. */
  public static Bitmap loadBitmap(ContentResolver resolver, Uri uri) {
    try (InputStream in = resolver.openInputStream(uri)) {
      // decodeStream returns null for data it can't decode, so null covers that case as well as a
      // failed open.
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }
}
