/*
 * A Runnable that passes the SubMainActivity it was built with to ApkUtils.showInstallPrompt; it
 * holds no other state and does nothing else.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import com.dorvinia.lizhifm.subApp.download.ApkUtils;

/** "Update now" in the sub home's ad dialog: the full edition is opened, or offered for install. */
final class AdUpdateCallback implements Runnable {
    private final SubMainActivity activity;

    AdUpdateCallback(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApkUtils.showInstallPrompt(activity);
    }
}
