/*
 * A ConnectTask that fills one gap in a stream's cache file. The engine thread creates it with the
 * gap's bounds, calls execute, and waits in waitDone, which returns however run ends. run opens
 * the connection, works out where the answer starts and how big the stream is, writes the bytes at
 * that offset, and records them in the cache's properties so the next lookup sees the range.
 */
package com.dorvinia.lizhifm.audioengine.connect;

import com.dorvinia.lizhifm.audioengine.ConnectStat;
import com.dorvinia.lizhifm.audioengine.cache.RangeCache;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads one byte range of a stream into the range cache: it asks for "Range: bytes=start-end"
 * (end -1: to the end), writes the answer at its offset of the cache file (sized to the whole
 * stream from Content-Range) and records the range in the cache's properties. A 200 answer is the
 * whole stream.
 */
public final class RangeRequestTask extends ConnectTask {
    private final RequestMsg request = new RequestMsg();
    private final String cachePath;
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * The count of bytes written so far; the engine treats 0 after waitDone as a failure. volatile
     * because it is written in run and read by the waiting thread.
     */
    public volatile long received;

    public RangeRequestTask(String url, String statInfo, String cachePath, long start, long end) {
        request.url = url;
        request.statInfo = statInfo;
        // An end below 0 leaves the range open: start 500 with end -1 gives "bytes=500-".
        request.headers.put("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
        this.cachePath = cachePath;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = openConnection(request, new ConnectStat());
            if (connection != null) {
                long from = 0;
                // Without a 206 answer carrying Content-Range, the body length is taken as the
                // whole size and writing starts at byte 0.
                long total = connection.getContentLength();
                String contentRange = connection.getHeaderField("Content-Range");
                if (responseCode == 206 && contentRange != null) {
                    // "bytes 100-199/1000"
                    String range = contentRange.substring(contentRange.indexOf(' ') + 1);
                    from = Long.parseLong(range.substring(0, range.indexOf('-')));
                    total = Long.parseLong(range.substring(range.indexOf('/') + 1));
                }
                RandomAccessFile file = new RandomAccessFile(cachePath, "rw");
                InputStream in = connection.getInputStream();
                try {
                    // Sizing the file to the whole stream lets later ranges be written at their
                    // own offsets. StreamAudioPlayer then reads the stream size from the file's
                    // length.
                    if (total > 0 && file.length() != total) {
                        file.setLength(total);
                    }
                    file.seek(from);
                    byte[] buffer = new byte[8192];
                    // The loop ends when running turns false or the stream has no more bytes.
                    // received counts only what was actually written.
                    for (int n; running && (n = in.read(buffer)) > 0; ) {
                        file.write(buffer, 0, n);
                        received += n;
                    }
                } finally {
                    in.close();
                    file.close();
                }
                endStat(connection, "byEnd");
                connection.disconnect();
                finishStat(connection);
                // A 200 answer is the stream from byte 0, so it is saved as the initial range by
                // its length. A 206 answer is stored under its start: from 500 with 200 bytes
                // records 500-699. Any bytes not received stay a gap to be fetched again.
                if (received > 0 && responseCode == 200) {
                    RangeCache.saveInitialRange(request.url, received);
                } else if (received > 0) {
                    Properties properties = RangeCache.loadProperties(request.url);
                    properties.put(String.valueOf(from), new RangeCache.Range(from, from + received - 1).toString());
                    RangeCache.saveProperties(request.url, properties);
                }
            }
        } catch (Exception e) {
            // The failure is only logged; received keeps whatever was counted before it.
            Logger.exception(e);
        } finally {
            // Marking the task done and counting the latch down in finally releases the waiting
            // engine thread even when run failed.
            TaskDispatcher.getInstance().onTaskDone(this);
            done.countDown();
        }
    }

    /** Waits until the task has run. */
    public void waitDone() throws InterruptedException {
        done.await();
    }
}
