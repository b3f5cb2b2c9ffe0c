/*
 * Delivers the record captured at construction to onNotificationAdded of every NotifyDao listener,
 * in list order, each time it runs, just as NotifyAddedTask does.
 */
package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.model.NotifyRecord;

/**
 * Tells the notification listeners, on the main thread, of a notification that arrived.
 */
final class NotifyBroadcastTask implements Runnable {
    private final NotifyRecord notify;

    NotifyBroadcastTask(NotifyRecord notify) {
        this.notify = notify;
    }

    @Override
    public void run() {
        for (NotifyDao.NotifyListener listener : NotifyDao.listeners) {
            listener.onNotificationAdded(notify);
        }
    }
}
