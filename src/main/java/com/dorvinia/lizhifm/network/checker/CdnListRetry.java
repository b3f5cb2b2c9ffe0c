/*
 * Finishes the CDN checker activity when run; it keeps only a reference to that activity.
 */
package com.dorvinia.lizhifm.network.checker;

/** Backing out of the check's progress dialog closes the screen, which stops the check. */
final class CdnListRetry implements Runnable {
    private final CDNCheckerActivity activity;

    CdnListRetry(CDNCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
