package com.dorvinia.lizhifm.subApp.launch;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.fm.NavBarActivity;

/** Where the sub app starts when its own home is switched off: the full app's home screen. */
public final class SubAppLauncher {
  public static Intent createIntent(Context context) {
    return NavBarActivity.createIntent(context, 0, false);
  }
}
