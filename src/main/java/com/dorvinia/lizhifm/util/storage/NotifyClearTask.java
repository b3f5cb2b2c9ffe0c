/*
 * Holds no state, so one instance can run any number of times, and each run calls onCleared on
 * every listener.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * Tells the notification listeners, on the main thread, that the list was cleared.
 */
final class NotifyClearTask implements Runnable {
    @Override
    public void run() {
        for (NotifyDao.NotifyListener listener : NotifyDao.listeners) {
            listener.onCleared();
        }
    }
}
