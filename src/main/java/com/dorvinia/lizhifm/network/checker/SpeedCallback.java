/*
 * Measures one host's download speed: it follows redirects, saves the body to a cache file, and
 * records the speed only if that file is valid audio. The one-slot connection array lets
 * followRedirect swap in later connections, and result[0] tells the caller the measurement
 * succeeded.
 */
package com.dorvinia.lizhifm.network.checker;

import android.media.MediaMetadataRetriever;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Downloads the test file from one host (after its redirects) and, when it is the real test
 * audio, enters the host's speed in KB/s into the checker's results.
 */
final class SpeedCallback implements HttpRequester.Listener {
    private final CdnChecker checker;
    private final HttpURLConnection[] connections;
    private final int[] result;
    private final MediaMetadataRetriever retriever;
    private final String host;
    private final long startTime;

    SpeedCallback(CdnChecker checker, HttpURLConnection[] connections, int[] result,
                  MediaMetadataRetriever retriever, String host, long startTime) {
        this.checker = checker;
        this.connections = connections;
        this.result = result;
        this.retriever = retriever;
        this.host = host;
        this.startTime = startTime;
    }

    @Override
    public void onConnect(HttpURLConnection connection) throws Exception {
        connections[0] = connection;
        // followRedirect may replace connections[0], so the final connection is read back from the
        // array after it returns.
        CdnChecker.followRedirect(checker, connections, new HashMap<String, String>());
        HttpURLConnection answer = connections[0];
        File file = new File(AppContextHolder.getAppContext().getCacheDir(), "cesu_hd.mp3");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (answer.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 answer records no speed; the finally still releases the retriever and
                // deletes the file.
                return;
            }
            in = answer.getInputStream();
            out = new FileOutputStream(file);
            long size = IoUtils.copy(in, out);
            // The cost runs from the caller's startTime to the end of the copy; the floor of 1 ms
            // keeps it from being 0.
            long cost = Math.max(1, System.currentTimeMillis() - startTime);
            if (CdnChecker.isValidAudio(retriever, file)) {
                // Bytes times 1000 over 1024 over milliseconds gives KB/s: 2,097,152 bytes in 4000
                // ms gives 2097152 × 1000 / 1024 / 4000 = 512.
                checker.resultMap.put(host, size * 1000f / 1024f / cost);
                result[0] = 1;
            }
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            answer.disconnect();
            retriever.release();
            file.delete();
        }
    }
}
