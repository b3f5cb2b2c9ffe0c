/*
 * Runs the home screen's deferred startup checks.
 */
package com.dorvinia.lizhifm.activities.fm;

/**
 * Runs after the home screen has settled: the backup-restore step, then the new-label step, and
 * the update check.
 */
final class NavBarInitTask implements Runnable {
    final NavBarActivity activity;

    NavBarInitTask(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A screen that is already closing skips both checks; the backup check runs first, then
        // the update check with false.
        if (!activity.isFinishing()) {
            activity.checkBackupRecover();
            activity.checkUpdateVersion(false);
        }
    }
}
