/*
 * Keeps the points page it was built for and finishes that activity on any click, whichever view
 * the listener is set on.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.view.View;

/** The title's back button closes the points page. */
final class GainPointsBackClickListener implements View.OnClickListener {
    private final SubGainPointsActivity activity;

    GainPointsBackClickListener(SubGainPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
