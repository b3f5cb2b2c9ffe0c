/*
 * Holds no state, so one instance can run repeatedly, and each run calls onRefreshed on every
 * listener in order.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * Tells the notification listeners, on the main thread, that the list was refreshed.
 */
final class NotifyRefreshTask implements Runnable {
    @Override
    public void run() {
        for (NotifyDao.NotifyListener listener : NotifyDao.listeners) {
            listener.onRefreshed();
        }
    }
}
