/*
 * Sends any click to the points page's static share helper, passing the activity given at
 * construction. The clicked view itself is not used.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.view.View;

/** "Share" on the points page shares the app's download page. */
final class GainPointsShareClickListener implements View.OnClickListener {
    private final SubGainPointsActivity activity;

    GainPointsShareClickListener(SubGainPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SubGainPointsActivity.shareDownloadPage(activity);
    }
}
