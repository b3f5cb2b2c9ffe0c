/*
 * A filter applied to the temp registry's properties. It stamps this url with its time and, once
 * more than MAX_FILES urls are listed, passes this url to RangeCache.pruneOldEntries. Returning
 * true accepts the change.
 */
package com.dorvinia.lizhifm.audioengine.cache;

import java.util.Properties;

/**
 * Records a stream's last use in the temp file registry (url to time) and drops the oldest other
 * stream's files once more than a few are kept.
 */
final class TempRecord implements RangeCache.PropertiesFilter {
    private static final int MAX_FILES = 5;
    private final String url;
    private final long time;

    TempRecord(boolean isSub, String url, long time) {
        this.url = url;
        this.time = time;
    }

    @Override
    public boolean accept(Properties properties) {
        properties.put(url, String.valueOf(time));
        // With MAX_FILES at 5, adding a sixth url triggers pruning.
        if (properties.size() > MAX_FILES) {
            RangeCache.pruneOldEntries(url, properties);
        }
        return true;
    }
}
