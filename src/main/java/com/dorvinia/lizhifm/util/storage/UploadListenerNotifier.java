/*
 * Runs one listener's onUploadChanged, but only if that listener is still in the storage's
 * listeners collection at the moment the task runs, reading that shared collection directly.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * Tells one upload listener, on the main thread, that the uploads changed.
 */
final class UploadListenerNotifier implements Runnable {
    private final UploadStorage storage;
    private final UploadStorage.UploadListener listener;

    UploadListenerNotifier(UploadStorage storage, UploadStorage.UploadListener listener) {
        this.storage = storage;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A listener removed while the task waited is not told.
        if (storage.listeners.contains(listener)) {
            listener.onUploadChanged();
        }
    }
}
