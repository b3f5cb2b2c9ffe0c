/*
 * Pairs a program with the activity that asked for it, so the result of the points report can be
 * acted on later.
 */
package com.dorvinia.lizhifm.subApp.download;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.model.Program;

/** A download waiting for its points to be paid; the report's result (0: paid) decides it. */
public final class PointDownloadTask {
    public final Program program;
    public final BaseActivity activity;

    PointDownloadTask(Program program, BaseActivity activity) {
        this.program = program;
        this.activity = activity;
    }

    /**
     * Handles the result at once, on the thread that calls this method.
     */
    public void onReported(int result) {
        new DownloadResultRunnable(this, result).run();
    }
}
