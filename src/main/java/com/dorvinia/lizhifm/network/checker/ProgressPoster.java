/*
 * Carries a host index to the main thread; the total is read from the checker's host list when it
 * runs, not when it is posted.
 */
package com.dorvinia.lizhifm.network.checker;

/** Tells the listener, on the main thread, which host of how many is being tested. */
final class ProgressPoster implements Runnable {
    private final CdnChecker checker;
    private final int index;

    ProgressPoster(CdnChecker checker, int index) {
        this.checker = checker;
        this.index = index;
    }

    @Override
    public void run() {
        checker.listener.onCheckProgress(index, checker.hostList.size());
    }
}
