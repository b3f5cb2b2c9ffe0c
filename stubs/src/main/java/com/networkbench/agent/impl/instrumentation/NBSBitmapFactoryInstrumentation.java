// Stands in for the NetworkBench (Tingyun) APM SDK's BitmapFactory wrapper
// (NBSBitmapFactoryInstrumentation). A plain stand-in: the plain BitmapFactory call, nothing is
// monitored.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** BitmapFactory wrapper; does the plain decode. */
public final class NBSBitmapFactoryInstrumentation {
  private NBSBitmapFactoryInstrumentation() {}

  public static Bitmap decodeResource(Resources res, int id) {
    return BitmapFactory.decodeResource(res, id);
  }
}
