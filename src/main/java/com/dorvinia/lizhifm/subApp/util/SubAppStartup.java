package com.dorvinia.lizhifm.subApp.util;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;

/** The sub app's part of each start: outside main-app mode its point balance is read back. */
public final class SubAppStartup {

  public static void start() {
    if (!AppComponents.getStorage().appModeStorage.isMainAppMode()) {
      AppComponents.currentPoint = AppContextHolder.getSharedPreferences().getInt("sub_current_point", 0);
    }
  }
}
