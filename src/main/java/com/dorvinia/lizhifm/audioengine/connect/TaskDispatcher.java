/*
 * A singleton made on first use that owns a HandlerThread named "player connect" and a Handler on
 * its looper. Work posted to handler therefore runs one item at a time, in order, off the caller's
 * thread.
 */
package com.dorvinia.lizhifm.audioengine.connect;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs the download tasks one after another on its own thread. */
public final class TaskDispatcher {
    private static TaskDispatcher instance;
    public final Handler handler;

    private TaskDispatcher() {
        HandlerThread thread = new HandlerThread("player connect");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * synchronized so two first callers cannot start two threads.
     */
    public static synchronized TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    /** A task is done, run or not: it is marked finished. */
    public void onTaskDone(ConnectTask task) {
        // Called from RangeRequestTask's finally, so the task is marked finished whether it
        // succeeded or threw.
        task.finish();
    }
}
