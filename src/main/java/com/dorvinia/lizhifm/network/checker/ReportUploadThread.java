/*
 * Sends the stored check report as a UTF-8 JSON body on a background thread and reports on screen
 * whether the server accepted it.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts the last check's report to the app's server, then closes the progress dialog. */
final class ReportUploadThread extends Thread {
    private final NetCheckerActivity activity;

    ReportUploadThread(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays 0 when any I/O step throws, so an exception counts as a failed upload.
        int status = 0;
        try {
            ServerEnvironment server = LizhiApplication.environment;
            HttpURLConnection connection = (HttpURLConnection) new URL("http", server.host, server.port,
                    "/netcheck/report").openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(activity.uploadReport.toString().getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            // Only the status matters; the response body is never read.
            connection.disconnect();
        } catch (IOException e) {
            Logger.logException(e);
        }
        // Only a 200 status counts as uploaded; any other, even 201, counts as failed.
        final boolean uploaded = status == HttpURLConnection.HTTP_OK;
        // The dialog is dismissed on the UI thread whether or not the upload worked.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
            }
        });
        activity.postMessage(uploaded ? "上报成功" : "上报失败");
    }
}
