/*
 * A plain holder: callers read and set enabled directly, and there is a single UploadSync per
 * instance.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * Whether local changes are queued for the server, and the queue of uploads. Off unless set.
 */
public final class SyncManager {
    public boolean enabled;
    public final UploadSync uploadSync = new UploadSync();
}
