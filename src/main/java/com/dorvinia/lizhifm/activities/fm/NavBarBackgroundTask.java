/*
 * Finishes a backup restore by posting the wrap-up steps to the main handler.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.dorvinia.lizhifm.LizhiApplication;

/**
 * The backup-restore task of the given type (1 or 2), run off the main thread; when it is over the
 * progress dialog goes and the subscriptions are read again.
 */
final class NavBarBackgroundTask implements Runnable {
    final NavBarActivity activity;
    final int taskType;

    NavBarBackgroundTask(NavBarActivity activity, int taskType) {
        this.activity = activity;
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        // Dismissing the dialog and reloading touch views, so both run on the main thread through
        // mainHandler, whatever thread calls run.
        LizhiApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                activity.reloadSubscribeData();
            }
        });
    }
}
