/*
 * Pair of PlayUrl objects for two bitrates, both created eagerly so that neither is null after
 * construction.
 */
package com.dorvinia.lizhifm.model;

/** A program's audio in its low and high bitrates. */
public class PlayUrls {
    public PlayUrl lowBitrate = new PlayUrl();
    public PlayUrl highBitrate = new PlayUrl();

    public PlayUrls() {
    }

    /** The high bitrate's file and size, and the low bitrate's file. */
    public PlayUrls(String highFile, String lowFile, int size) {
        // Only the file fields and the high size are set; the low size stays 0.
        highBitrate.file = highFile;
        highBitrate.size = size;
        lowBitrate.file = lowFile;
    }
}
