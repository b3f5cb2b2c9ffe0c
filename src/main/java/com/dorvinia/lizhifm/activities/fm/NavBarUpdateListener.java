/*
 * Callback for the end of NavBarActivity's update check.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.UpdateVersionUtil;

/** Told when the home screen's update check is over. */
final class NavBarUpdateListener implements UpdateVersionUtil.OnUpdateFinishedListener {
    final NavBarActivity activity;

    NavBarUpdateListener(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateFinished() {
        // Only logs; the held activity is not touched, so nothing on screen changes when the check
        // ends.
        Logger.info("NavBarActivity update check finished");
    }
}
