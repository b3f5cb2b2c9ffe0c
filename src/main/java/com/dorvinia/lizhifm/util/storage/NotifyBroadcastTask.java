package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.model.Notification2;

/**
 * Tells the notification listeners, on the main thread, of a notification that arrived.
 */
final class NotifyBroadcastTask implements Runnable {
    private final Notification2 notify;

    NotifyBroadcastTask(Notification2 notify) {
        this.notify = notify;
    }

    @Override
    public void run() {
        for (NotifyDao.NotifyListener listener : NotifyDao.listeners) {
            listener.onNotificationAdded(notify);
        }
    }
}
