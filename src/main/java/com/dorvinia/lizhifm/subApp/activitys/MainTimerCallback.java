/*
 * Passes a timer tick to the activity's static ad dialog helper. Each tick makes one call with the
 * activity given at construction.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import com.dorvinia.lizhifm.sdk.platformtools.TimerCallback;

/** Two seconds after the sub home comes up, its ad dialog is offered (once). */
final class MainTimerCallback implements TimerCallback {
    private final SubMainActivity activity;

    MainTimerCallback(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        SubMainActivity.showAdUpdateDialog(activity);
    }
}
