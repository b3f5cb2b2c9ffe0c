/*
 * Supplies the two package names the sub app needs: a fixed constant for the full app, and the
 * running context's own package name for the sub app.
 */
package com.dorvinia.lizhifm.subApp.session;

import com.dorvinia.lizhifm.AppContextHolder;

/** The packages the sub app deals with: the full app it promotes, and the sub app itself. */
public final class SubAppSession {
  /** The full edition, as the sub app's share link and market prompts name it. */
  private static final String MAIN_APP_PACKAGE_NAME = "com.dorvinia.lizhifm";

  public static String getMainAppPackageName() {
    return MAIN_APP_PACKAGE_NAME;
  }

  public static String getSubAppPackageName() {
    return AppContextHolder.getPackageName();
  }
}
