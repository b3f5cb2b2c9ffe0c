/*
 * Picks which check-list template to open from the number of platform radio ids in storage.
 */
package com.dorvinia.lizhifm.subApp.launch;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckListTemplate1Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckListTemplate2Activity;
import com.dorvinia.lizhifm.util.IntentBuilder;

/**
 * Where the sub app starts when its own home is switched off: a check-list template home, the
 * first (one load of up to 20 radios) while the sub app's radios fit it, else the paged second.
 */
public final class SubAppLauncher {
  public static Intent createIntent(Context context) {
    // Asking for 21 ids is enough to tell whether there are more than 20 without reading them all.
    // Twenty or fewer picks the first template; 21 picks the second.
    boolean fitsOneLoad = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, 21).size() <= 20;
    return new IntentBuilder(context, fitsOneLoad ? SubCheckListTemplate1Activity.class
        : SubCheckListTemplate2Activity.class).intent;
  }
}
