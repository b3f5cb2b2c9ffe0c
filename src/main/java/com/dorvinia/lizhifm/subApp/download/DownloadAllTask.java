/*
 * Runs on its own thread and checks each program's download state off the main thread. Each
 * download still needed is posted back to the main handler, and the progress dialog's dismissal is
 * posted last.
 */
package com.dorvinia.lizhifm.subApp.download;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.model.Program;

import java.util.List;

/** Downloads each program of a list not downloaded yet, one by one as a single download would. */
final class DownloadAllTask extends Thread {
    private final List<Program> programs;
    private final BaseActivity activity;

    DownloadAllTask(List<Program> programs, BaseActivity activity) {
        this.programs = programs;
        this.activity = activity;
    }

    @Override
    public void run() {
        for (final Program program : programs) {
            if (!DownloadHelper.hasDownloaded(program.id)) {
                // Posts keep their order, so downloads start in list order.
                LizhiApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadHelper.downloadTrack(activity, program, true);
                    }
                });
            }
        }
        // Posted after the loop, so it runs after every download has been started. It is posted
        // even when nothing needed downloading.
        LizhiApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
            }
        });
    }
}
