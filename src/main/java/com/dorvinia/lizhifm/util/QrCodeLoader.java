/*
 * Turns "type/id" text into a 480-pixel square QR bitmap on a single worker thread, caches each
 * result and hands it to the listener through the main handler. load builds the cache key and
 * queues the work. get is synchronized on the loader and either looks the bitmap up or encodes it.
 * A posted runnable then calls the listener with the result.
 */
package com.dorvinia.lizhifm.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Makes the QR code of a target ("radio", "user"... and its id; its text "type/id") off the main
 * thread, keeps each one made (by type, id and which one), and hands it to the listener on the main
 * thread (null when it can't be made).
 */
public final class QrCodeLoader {
  private static final QrCodeLoader instance = new QrCodeLoader();
  private static final int SIZE = 480;
  /**
   * Keyed by "type/id/whichOne". Only bitmaps that were made are put here, so a failed encode is
   * tried again on the next load. Nothing is ever removed.
   */
  private final Map<String, Bitmap> made = new HashMap<String, Bitmap>();
  private final Executor executor = Executors.newSingleThreadExecutor();

  public interface LoadListener {
    void onQrCodeLoaded(Bitmap bitmap);
  }

  public static QrCodeLoader getInstance() {
    return instance;
  }

  public void load(final String targetType, final String id, int whichOne, final LoadListener listener) {
    // whichOne only separates cache entries; the encoded text is "type/id" for every whichOne. For
    // example, radio/42/0 and radio/42/1 cache two bitmaps of the same text radio/42.
    final String key = targetType + "/" + id + "/" + whichOne;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        final Bitmap bitmap = get(key, targetType + "/" + id);
        LizhiApplication.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onQrCodeLoaded(bitmap);
          }
        });
      }
    });
  }

  private synchronized Bitmap get(String key, String text) {
    Bitmap bitmap = made.get(key);
    if (bitmap == null) {
      try {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
          for (int x = 0; x < SIZE; x++) {
            // The matrix is read as (x, y) while the pixel array is row-major, hence index y *
            // SIZE + x. Set modules become black.
            pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
          }
        }
        bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        made.put(key, bitmap);
      } catch (WriterException e) {
        Logger.logException(e);
      }
    }
    return bitmap;
  }
}
