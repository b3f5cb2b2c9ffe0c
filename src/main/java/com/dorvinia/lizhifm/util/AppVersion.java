package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.BuildConfig;

public final class AppVersion {
  public static String getVersion() {
    return BuildConfig.VERSION_NAME;
  }
}
