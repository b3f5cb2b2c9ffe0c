/*
 * Downloads the recommended-apps list into a fixed file in the app's files directory on a
 * background thread, and parses that file into JSON when asked. fetchRecommend and readCache share
 * only that file. readCache therefore returns whatever the last finished download left, or null if
 * no download has finished.
 */
package com.dorvinia.lizhifm.subApp.promo;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.FileUtils;
import com.dorvinia.lizhifm.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * The recommended apps ({"reclist": [SubAppItem...]}): fetched from the server's /subapp/recommend
 * into a cache file, which the points page and ApkUtils read.
 */
public final class RecommendLoader {
    /** Told on the main thread once a fresh list is in the cache. */
    public interface RecommendCallback {
        void onRecommendLoaded();
    }

    private static File cacheFile() {
        return new File(AppContextHolder.getAppContext().getFilesDir(), "sub_recommend.json");
    }

    public static void fetchRecommend(final RecommendCallback callback) {
        // Plain HTTP to the configured environment's host and port, read at the time of each call.
        final String url = "http://" + LizhiApplication.environment.host + ":" + LizhiApplication.environment.port
                + "/subapp/recommend";
        // Each call starts its own thread, so the caller is never blocked; two calls at once both
        // download into the same file.
        new Thread() {
            @Override
            public void run() {
                FileUtils.download(url, cacheFile(), new FileUtils.DownloadCallback() {
                    @Override
                    public void onProgressChanged(float progress) {
                        // The callback fires only when progress reaches 1, and it is posted to the
                        // main handler; a failed download never calls it.
                        if (progress >= 1f) {
                            LizhiApplication.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRecommendLoaded();
                                }
                            });
                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        Logger.debug("recommend list not fetched from %s", url);
                    }
                });
            }
        }.start();
    }

    /** The cached list, or null when there is none or it can't be read. */
    public static JSONObject readCache() {
        File file = cacheFile();
        if (!file.isFile()) {
            return null;
        }
        // The whole file is read into one string; malformed JSON or an I/O error is logged and
        // gives null, just as a missing file does.
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return new JSONObject(StreamUtils.readString(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
