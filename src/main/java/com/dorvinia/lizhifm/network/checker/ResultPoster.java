/*
 * Carries the check's final outcome to the main thread and passes it to onCheckFinished of the
 * checker's listener.
 */
package com.dorvinia.lizhifm.network.checker;

/** Tells the listener, on the main thread, that the check has finished. */
final class ResultPoster implements Runnable {
    private final CdnChecker checker;
    private final boolean success;

    ResultPoster(CdnChecker checker, boolean success) {
        this.checker = checker;
        this.success = success;
    }

    @Override
    public void run() {
        checker.listener.onCheckFinished(success);
    }
}
