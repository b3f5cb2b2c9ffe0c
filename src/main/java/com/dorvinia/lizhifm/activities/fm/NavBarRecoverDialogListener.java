/*
 * Dialog callback that forwards the user's yes to NavBarActivity.runRecoverTask.
 */
package com.dorvinia.lizhifm.activities.fm;

/** The user agreed to restore the backup: runs the restore task. */
final class NavBarRecoverDialogListener implements Runnable {
    final NavBarActivity activity;

    NavBarRecoverDialogListener(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runRecoverTask();
    }
}
