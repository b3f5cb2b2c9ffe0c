/*
 * Checks the download state on its worker thread and adds the program to the download list only
 * when it is missing. Otherwise the run does nothing.
 */
package com.dorvinia.lizhifm.subApp.download;

import com.dorvinia.lizhifm.model.Program;

/** Queues a free download of a program (type 1) off the main thread, once per program. */
final class DownloadTask extends Thread {
    private final Program program;

    DownloadTask(Program program, boolean forceDownload) {
        this.program = program;
    }

    @Override
    public void run() {
        if (!DownloadHelper.hasDownloaded(program.id)) {
            DownloadHelper.addToDownloadList(program, false);
        }
    }
}
