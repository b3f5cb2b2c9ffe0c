package com.dorvinia.lizhifm.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class DisplayUtils
{

  public static int dpToPx(Context context, float dp)
  {
    // Get the screen's density scale
    final float scale = context.getResources().getDisplayMetrics().density;
    // Convert the dps to pixels, based on density scale
    return (int) (dp * scale + 0.5f);
  }

  private static final Paint paint = new Paint();

  public static int defaultIconSize = 72;

  public static void initDefaultIconSize(Context context)
  {
    float scale = context.getResources().getDisplayMetrics().density;
    // 72 density-independent units become pixels. At density 3 this is 216.
    defaultIconSize = (int) (72 * scale + 0.5f);
  }

  /**
   * 获取Activity最根的View
   */
  public static View getContentView(Activity activity)
  {
    // This returns the first child of the content frame, or null when the layout has not been set
    // yet.
    View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    return rootView;
  }


  private static int cachedScreenWidth = 0;
  private static int cachedScreenHeight = 0;

  public static int getScreenHeight(Context context)
  {
    // The size is cached after the first call and is not refreshed on rotation or resize.
    if (cachedScreenHeight <= 0) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      cachedScreenHeight = metrics.heightPixels;
    }
    return cachedScreenHeight;
  }

  public static int getScreenWidth(Context context)
  {
    if (cachedScreenWidth <= 0) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      cachedScreenWidth = metrics.widthPixels;
    }

    return cachedScreenWidth;
  }

  public static float getDensity(Context context)
  {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return dm.density;
  }

  @SuppressWarnings({"unused", "unchecked", "rawtypes",
  "deprecation"})
  public static int getStatusBarHeight(Context context)
  {
    int statusBarHeight = 0;
    try {
      // The status bar height is read by reflection on the internal dimen class. Any failure
      // yields 0.
      Class clazz = Class.forName("com.android.internal.R$dimen");
      Object object = clazz.newInstance();
      int height = Integer.parseInt(clazz.getField("status_bar_height")
                                         .get(object)
                                         .toString());
      statusBarHeight = context.getResources()
                               .getDimensionPixelSize(height);

    } catch (Exception e) {
      Logger.logException(e);
    }

    return statusBarHeight;
  }

  /**
   * 判断坐标是否在view的区域内
   */
  public static boolean isPointInView(View view, int x, int y)
  {
    boolean isPointInView = false;
    if (view != null) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int left = location[0];
      int top = location[1];
      int width = view.getWidth();
      int height = view.getHeight();

      // Both edges are inclusive, so a point on the right or bottom border counts as inside.
      if (x >= left
          && x <= left + width
          && y >= top
          && y <= top + height) {
        isPointInView = true;
      }
    }
    return isPointInView;
  }

  /**
   * 把资源图片转换成指定宽高
   */
  public static Bitmap scaleBitmapResource(Resources res, int id, int w, int h)
  {
    // load the origial BitMap
    Bitmap bitmapOrg = NBSBitmapFactoryInstrumentation.decodeResource(res, id);

    int width = bitmapOrg.getWidth();
    int height = bitmapOrg.getHeight();
    int newWidth = w;
    int newHeight = h;


    // calculate the scale
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;

    // createa matrix for the manipulation
    Matrix matrix = new Matrix();
    // resize the bit map
    matrix.postScale(scaleWidth, scaleHeight);

    // recreate the new Bitmap and set it back
    Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);

    // The source bitmap is recycled only when createBitmap returned a new object, because
    // recycling the returned bitmap would break it.
    if (resizedBitmap != bitmapOrg && !bitmapOrg.isRecycled()) bitmapOrg.recycle();

    return resizedBitmap;
  }

  /**
   * 把Drawable转换成一个指定大小的BitMap
   *
   * @param resId    Drawable id
   */
  public static Bitmap drawableToSizedBitmap(Resources resource, int resId, int width, int height)
  {
    Drawable drawable = resource.getDrawable(resId);
    // The outgoing bitmap, with the size i need
    Bitmap bitmap;
    // Only opaque drawables use RGB_565, which halves the memory. Anything with alpha keeps
    // ARGB_8888.
    if (drawable.getOpacity() != PixelFormat.OPAQUE) {
      bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
    }
    else {
      bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
    }
    // Prepare a canvas to render Drawable into Bitmap
    Canvas canvas = new Canvas(bitmap);
    // Set Drawable bounds to the size of the Bitmap
    drawable.setBounds(0, 0, width, height);

    // Render Drawable into Bitmap's canvas
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * 把Drawable按其固有大小转换成BitMap
   */
  public static Bitmap drawableToBitmap(Resources resource, int resId)
  {
    Drawable drawable = resource.getDrawable(resId);
    // Drawables with no intrinsic size return -1 here, and createBitmap then throws.
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // The outgoing bitmap, with the size of the drawable
    Bitmap bitmap;
    if (drawable.getOpacity() != PixelFormat.OPAQUE) {
      bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
    }
    else {
      bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
    }
    // Prepare a canvas to render Drawable into Bitmap
    Canvas canvas = new Canvas(bitmap);
    // Set Drawable bounds to the size of the Bitmap
    drawable.setBounds(0, 0, width, height);

    // Render Drawable into Bitmap's canvas
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * 判断View在屏幕中可见的比例是否达到指定比例
   *
   * @param visibleRatio 可见比例，>0有效
   */
  public static boolean isViewVisibleRatio(View view, float visibleRatio)
  {
    Rect rect = new Rect(); //visible rect of the view
    // Check if view is visible or not
    if (view != null && view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(rect)) {
      // A ratio of zero or below only requires some part of the view to be visible.
      if (visibleRatio <= 0) {
        return true;
      }
      else {
        int height = rect.bottom - rect.top;
        // Only the vertical share of the view counts here. A zero view height gives Infinity or
        // NaN.
        float ratioHeight = height * 1.0f / view.getHeight();
        if (ratioHeight >= visibleRatio) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isViewMostlyVisible(View view)
  {
    return isViewVisibleRatio(view, 0.8f);
  }


  /**
   * 判断View在屏幕中水平方向可见的比例是否达到0.8
   */
  public static boolean isViewHorizontallyVisible(View view)
  {
    Rect rect = new Rect(); //visible rect of the view
    // Check if view is visible or not
    if (view != null && view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(rect)) {
      int width = rect.right - rect.left;
      // The name says height, but this is the horizontal visible share.
      float ratioHeight = width * 1.0f / view.getWidth();
      if (ratioHeight >= 0.8f) {
        return true;
      }
    }
    return false;
  }
}
