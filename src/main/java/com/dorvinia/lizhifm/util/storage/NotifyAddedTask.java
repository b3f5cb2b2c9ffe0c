/*
 * Holds the record given at construction and, each time it runs, passes it to onNotificationAdded
 * of every listener in NotifyDao.listeners, in list order.
 */
package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.model.NotifyRecord;

/**
 * Tells the notification listeners, on the main thread, of a notification that was stored.
 */
final class NotifyAddedTask implements Runnable {
    private final NotifyRecord notify;

    NotifyAddedTask(NotifyRecord notify) {
        this.notify = notify;
    }

    @Override
    public void run() {
        for (NotifyDao.NotifyListener listener : NotifyDao.listeners) {
            listener.onNotificationAdded(notify);
        }
    }
}
