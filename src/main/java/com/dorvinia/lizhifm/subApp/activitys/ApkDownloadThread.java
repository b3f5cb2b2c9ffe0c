/*
 * On its own thread, marks the package as not installed, then downloads the APK to the file
 * ApkUtils names for that package. When progress reaches 1, it posts the install intent to the
 * main thread. A failed download reports nothing.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;
import com.dorvinia.lizhifm.subApp.models.SubAppItem;
import com.dorvinia.lizhifm.util.FileUtils;

/**
 * Downloads a recommended app's APK and opens its installer. The package is recorded as not yet
 * installed, so its install earns points when the points page next finds it installed.
 */
final class ApkDownloadThread extends Thread {
    private final SubGainPointsActivity activity;
    private final SubAppItem app;

    ApkDownloadThread(SubGainPointsActivity activity, SubAppItem app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void run() {
        // The package is marked before the download starts, so even a failed download leaves it
        // recorded as not installed.
        AppComponents.getStorage().packageInstallStorage.setInstalled(app.packageName, false);
        FileUtils.download(app.downloadPath, ApkUtils.getApkFile(app.packageName), new FileUtils.DownloadCallback() {
            @Override
            public void onProgressChanged(float progress) {
                // Progress is a fraction, and only a report of 1 or more starts the installer, on
                // the main thread because startActivity is UI work. Each report at or above 1
                // posts the intent again.
                if (progress >= 1f) {
                    LizhiApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(ApkUtils.getInstallIntent(ApkUtils.getApkPath(app.packageName)));
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed() {
            }
        });
    }
}
