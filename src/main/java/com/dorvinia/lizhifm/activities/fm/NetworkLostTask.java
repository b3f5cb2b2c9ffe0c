/*
 * Delayed check of NavBarActivity's network state.
 */
package com.dorvinia.lizhifm.activities.fm;

/** Five seconds after the network was lost: shows the banner if it is still lost. */
final class NetworkLostTask implements Runnable {
    final NavBarActivity activity;

    NetworkLostTask(NavBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // networkState is read when the task runs, so a reconnection during the delay means no
        // banner; a finishing screen is skipped too.
        if (activity.networkState == 0 && !activity.isFinishing()) {
            activity.updateNetworkStatus();
        }
    }
}
