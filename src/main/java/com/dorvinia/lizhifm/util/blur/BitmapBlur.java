/*
 * Blurs by averaging each channel over a sliding window, along rows and then along columns. One
 * pass routine does both with swapped strides, and the source is only read.
 */
package com.dorvinia.lizhifm.util.blur;

import android.graphics.Bitmap;

/** A blurred copy of a bitmap: a box blur of the given radius, across then down. */
public final class BitmapBlur {
  private final Bitmap source;

  public BitmapBlur(Bitmap source) {
    this.source = source;
  }

  public Bitmap blur(int radius) {
    int width = source.getWidth();
    int height = source.getHeight();
    int[] pixels = new int[width * height];
    source.getPixels(pixels, 0, width, 0, 0, width, height);
    // Rows have length width, pixels 1 apart and rows width apart; the column pass swaps these.
    pixels = pass(pixels, width, height, radius, 1, width);
    pixels = pass(pixels, height, width, radius, width, 1);
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }

  /** Averages each line's pixels over 2 * radius + 1 neighbours (step apart; lines lineStep apart). */
  private static int[] pass(int[] in, int length, int lines, int radius, int step, int lineStep) {
    int[] out = new int[in.length];
    for (int line = 0; line < lines; line++) {
      int base = line * lineStep;
      for (int i = 0; i < length; i++) {
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        // Near an edge the window is clipped and n counts only the pixels inside. For example,
        // radius 2 at i = 0 averages 3 pixels, not 5.
        for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
          int p = in[base + k * step];
          // The unsigned shift keeps alpha from sign-extending.
          a += p >>> 24;
          r += (p >> 16) & 0xff;
          g += (p >> 8) & 0xff;
          b += p & 0xff;
          n++;
        }
        out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
      }
    }
    return out;
  }
}
