/*
 * Turns layout attribute strings into a string, a View visibility constant or a colour, resolving
 * "@" references through the context's resources. Each method returns the caller's fallback when a
 * value can't be read. parseColor and getColorByName expect a non-null value.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

/** Reads the values of a view's unnamespaced layout attributes. */
public final class ColorUtils {
  private ColorUtils() {
  }

  /**
   * A string resource reference, "@string/name" or "@id", gives that string; any other value, or a
   * reference to no string, gives fallback.
   */
  public static String resolveString(Context context, String value, String fallback) {
    if (value == null || !value.startsWith("@")) {
      return fallback;
    }
    String ref = value.substring(1);
    try {
      // An all-digit reference such as "@123" is used directly as the id. Otherwise a name like
      // "string/title" is looked up in this package, where getIdentifier returns 0 when nothing
      // matches.
      int id = ref.matches("\\d+") ? Integer.parseInt(ref)
          : context.getResources().getIdentifier(ref, null, context.getPackageName());
      // An id with no resource behind it throws NotFoundException, which is caught below.
      return id == 0 ? fallback : context.getString(id);
    } catch (Resources.NotFoundException e) {
      return fallback;
    }
  }

  /** "gone" and "invisible" name those visibilities; anything else, or none, is VISIBLE. */
  public static int parseVisibility(String value) {
    if ("gone".equals(value)) {
      return View.GONE;
    }
    if ("invisible".equals(value)) {
      return View.INVISIBLE;
    }
    return View.VISIBLE;
  }

  /** "#rrggbb"/"#aarrggbb", or "@id" of a colour resource; anything else gives fallback. */
  public static int parseColor(Context context, String value, int fallback) {
    try {
      if (value.startsWith("#")) {
        // A malformed hex string makes Color.parseColor throw IllegalArgumentException, so it
        // gives fallback.
        return Color.parseColor(value);
      }
      if (value.startsWith("@")) {
        // Only a numeric id works here. "@color/name" fails parseInt with NumberFormatException, a
        // subclass of IllegalArgumentException, so it also gives fallback.
        return context.getResources().getColor(Integer.parseInt(value.substring(1)));
      }
    } catch (IllegalArgumentException e) {
      return fallback;
    } catch (Resources.NotFoundException e) {
      return fallback;
    }
    return fallback;
  }

  /** The colour resource named "@color/name"; fallback when the app has none of that name. */
  public static int getColorByName(Context context, String name, int fallback) {
    // substring(1) drops the "@", so "@color/accent" is looked up as "color/accent" in this
    // package.
    int id = context.getResources().getIdentifier(name.substring(1), null, context.getPackageName());
    return id != 0 ? context.getResources().getColor(id) : fallback;
  }
}
