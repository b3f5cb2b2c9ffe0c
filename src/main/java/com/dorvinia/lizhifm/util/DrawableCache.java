/*
 * Process-wide cache of resource images keyed by resource id, held in two separate maps. Drawables
 * are held through soft references, which the garbage collector may clear under memory pressure.
 * Bitmaps are decoded once, scaled to 20 dp square and held strongly for the life of the process.
 * Cleared soft references arrive on refQueue, and getDrawable drains that queue before each insert
 * so their map entries are removed.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.AppContextHolder;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public final class DrawableCache
{
  private static DrawableCache instance;
  /**
   * Each value carries its own key, so a reference polled from refQueue can find and remove its
   * entry.
   */
  private Hashtable<Integer, SoftDrawableRef> drawableMap = new Hashtable();
  private Hashtable<Integer, Bitmap> bitmapMap = new Hashtable();
  private ReferenceQueue<Drawable> refQueue = new ReferenceQueue();

  private DrawableCache()
  {
  }

  public static DrawableCache getInstance()
  {
    if (instance == null)
    {
      instance = new DrawableCache();
    }
    return instance;
  }

  public final Drawable getDrawable(int resId, Context context)
  {
    Drawable drawable = null;
    // An entry can exist while its drawable has already been collected, so get() may return null
    // and fall through to a reload.
    if (this.drawableMap.containsKey(Integer.valueOf(resId)))
      drawable = this.drawableMap.get(Integer.valueOf(resId)).get();
    if (drawable == null)
    {
      drawable = context.getResources().getDrawable(resId);
      Integer key = Integer.valueOf(resId);
      // drop map entries whose drawables have already been collected
      while (true)
      {
        SoftDrawableRef clearedRef = (SoftDrawableRef)this.refQueue.poll();
        if (clearedRef == null)
          break;
        this.drawableMap.remove(clearedRef.resId);
      }
      // Registering with refQueue is what lets the drain loop see this reference once it is
      // cleared.
      SoftDrawableRef softDrawableRef = new SoftDrawableRef(drawable, this.refQueue, key);
      this.drawableMap.put(key, softDrawableRef);
      return drawable;
    }
    return drawable;
  }

  public final Bitmap getBitmap(int resId)
  {
    Bitmap bitmap = this.bitmapMap.get(Integer.valueOf(resId));
    if (bitmap == null)
    {
      Bitmap decoded = NBSBitmapFactoryInstrumentation.decodeResource(AppContextHolder.getAppContext().getResources(), resId);
      // A failed decode returns null and caches nothing, so the next call for the same id decodes
      // again.
      if (decoded == null)
      {
        bitmap = null;
      }
      else
      {
        // Scaled to the same dpToPx(20) size on both sides, whatever the source's aspect ratio.
        bitmap = Bitmap.createScaledBitmap(decoded, DisplayUtils.dpToPx(AppContextHolder.getAppContext(), 20.0F), DisplayUtils.dpToPx(AppContextHolder.getAppContext(), 20.0F), true);
        this.bitmapMap.put(Integer.valueOf(resId), bitmap);
      }
    }
    return bitmap;
  }

  private final class SoftDrawableRef extends SoftReference<Drawable>
  {
    /**
     * The key kept inside the reference, read back after the drawable has been collected.
     */
    private Integer resId;

    public SoftDrawableRef(Drawable drawable, ReferenceQueue<Drawable> queue, Integer resId)
    {
      super(drawable, queue);
      this.resId = resId;
    }
  }
}
