/*
 * Keeps the uploads waiting for the server in a list guarded by the instance lock, so adds and
 * removes from different threads do not interleave. The same upload may be added more than once.
 */
package com.dorvinia.lizhifm.util.storage;

import com.dorvinia.lizhifm.model.Upload;

import java.util.ArrayList;
import java.util.List;

/**
 * The uploads queued for the server, by local id.
 */
public final class UploadSync {
    private final List<Upload> uploads = new ArrayList<Upload>();

    public final synchronized void add(Upload upload) {
        uploads.add(upload);
    }

    public final synchronized void remove(long uploadId) {
        // Walks from the end so that removing index i does not shift the entries still to be
        // checked. Every entry with that id goes, not just the first.
        for (int i = uploads.size() - 1; i >= 0; i--) {
            if (uploads.get(i).id == uploadId) {
                uploads.remove(i);
            }
        }
    }
}
