/*
 * Each run calls onChanged on every listener in SnsMessageDao.listeners, in list order, without
 * saying what changed.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * Tells the sns message listeners, on the main thread, that the messages changed.
 */
final class NotifyTask implements Runnable {
    private final SnsMessageDao dao;

    NotifyTask(SnsMessageDao dao) {
        this.dao = dao;
    }

    @Override
    public void run() {
        for (SnsMessageDao.MessageListener listener : SnsMessageDao.listeners) {
            listener.onChanged();
        }
    }
}
