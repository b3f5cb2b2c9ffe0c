/*
 * Diagnostic screen with three actions: a CDN speed test, a network check, and uploading the check
 * report. The speed test runs a CdnChecker whose NetCheckerListener drives the dialog and the
 * result text. The network check and the upload run on NetCheckThread and ReportUploadThread.
 * postMessage and postCheckResult let any thread update the screen through runOnUiThread. Static
 * and instance helpers probe endpoints over raw sockets, load the endpoint list over HTTP, and run
 * a traceroute binary copied out of the assets.
 */
package com.dorvinia.lizhifm.network.checker;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.helper.net.check.SocketValidator;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.CdnHostManager;
import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.IoUtils;
import com.dorvinia.lizhifm.util.ShellUtils;
import com.dorvinia.lizhifm.views.Header;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCheckerActivity extends BaseActivity {

    static String[] cdnHosts = new String[] {"203.0.113.10", "203.0.113.11", "203.0.113.12", "cdn.audiostream.example",};

    /**
     * Endpoint type "dns" gets the DNS check and "hc" the HTTP check.
     */
    private static final SocketValidator httpChecker = new HttpCheckFn();

    private static final SocketValidator dnsChecker = new DnsCheckFn();

    private Header header;

    TextView contentView;
    Button speedButton, checkButton, reportButton;
    /**
     * probeEndpoint and recordProbe write host, port, status, cost and cause into whatever
     * JSONObject they are given; sendReport uploads only when this is non-null.
     */
    JSONObject uploadReport;
    String currentHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_net_checker, false);
        header = (Header) findViewById(R.id.header);
        contentView = (TextView) findViewById(R.id.net_checker_content);
        speedButton = (Button) findViewById(R.id.net_checker_speed_btn);
        checkButton = (Button) findViewById(R.id.net_checker_check_btn);
        reportButton = (Button) findViewById(R.id.net_checker_report_btn);

        header.setLeftButtonOnClickListener(new LeftButtonListener(this));
        header.setRightButtonOnClickListener(new RightButtonListener(this));
        speedButton.setOnClickListener(new SpeedClickListener(this));
        checkButton.setOnClickListener(new CheckClickListener(this));
        reportButton.setOnClickListener(new ReportClickListener(this));
        // Passing true leaves out the failure notice, since no test has run yet.
        showResult(true);
    }

    void showResult(boolean testPass) {
        StringBuilder sb = new StringBuilder();
        if (!testPass) {
            sb.append("刚才测速失败了，请重试！\n");
        }
        sb.append("当前使用CDN的HOST: ").append(CdnHostManager.getCurrentHost()).append('\n');
        sb.append("CDN测速结果: 【\n");
        for (String s : CdnHostManager.speedResults) {
            sb.append(s + "\n");
        }
        sb.append("】\n\n\n").append(getString(R.string.net_checker_content));
        contentView.setText(sb.toString());
    }

    void postMessage(String message) {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so this is callable from worker threads.
        runOnUiThread(new ShowMessageRunnable(this, message));
    }

    void postCheckResult(String message, boolean success) {
        runOnUiThread(new ShowCheckResultRunnable(this, message, success));
    }

    void startSpeedTest() {
        // Re-enabled by NetCheckerListener, when the check finishes or the host list fails.
        speedButton.setEnabled(false);
        // The listener also drives a progress dialog, shown as non-cancellable.
        new CdnChecker(new NetCheckerListener(this)).start();
    }

    void startNetCheck() {
        new NetCheckThread(this).start();
    }

    void sendReport() {
        // nothing to upload until a check has produced a report
        if (uploadReport == null) {
            reportButton.setVisibility(8);
        } else {
            showProgressDialog(getResources().getString(R.string.net_checker_uploading), false, null);
            new ReportUploadThread(this).start();
        }
    }

    // ============================================independent CDN check
    static final class Endpoint {
        /**
         * Host and port to open a socket to; type picks the validator through getValidator.
         */
        String host;
        int port;
        String type;

        public Endpoint(String host, int port, String type) {
            this.host = host;
            this.port = port;
            this.type = type;
        }

        /**
         * Unknown types, including null, return null. probeEndpoint then counts a bare successful
         * connect as ok.
         */
        public final SocketValidator getValidator() {
            if ("dns".equals(type)) {
                return dnsChecker;
            } else if ("hc".equals(type)) {
                return httpChecker;
            } else {
                return null;
            }
        }
    }

    final ArrayList<Endpoint> loadCdnServers() {
        // Filled by IpListCallback. The request goes to the current CDN host with a fixed path and
        // an empty user agent. If the request throws, the exception is logged and the list is
        // returned as it stands, possibly empty.
        ArrayList<Endpoint> lst = new ArrayList<Endpoint>();
        try {
            HttpRequester.get(CdnHostManager.replaceHost("http://cdn.audiostream.example/feedback/a2e96a300a5e8aa33b5e6d023df90995.json",
                    CdnHostManager.getCurrentHost()), "",
                    null, new IpListCallback(this, lst));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return lst;
    }

    /**
     * Returns one display line, "host:port(type)" then a tab and the outcome, and writes the same
     * outcome into uploadReport.
     */
    static String probeEndpoint(Endpoint endpoint, JSONObject uploadReport) {
        StringBuilder sb = new StringBuilder();
        long t = System.currentTimeMillis();

        Socket socket = null;
        try {
            uploadReport.put("host", endpoint.host);
            uploadReport.put("port", endpoint.port);

            sb.append(endpoint.host + ":" + endpoint.port + "(" + endpoint.type + ")\t");

            socket = new Socket();
            // Connect and reads each time out after 10 seconds, which bounds how long an
            // unreachable endpoint can stall a step.
            socket.connect(new InetSocketAddress(endpoint.host, endpoint.port), 10 * 1000);
            socket.setSoTimeout(10 * 1000);
            socket.getOutputStream();

            if (endpoint.getValidator() != null) {
                // A validator that returns false becomes an IOException, so it is reported through
                // the same failed path as a connection error.
                if (!endpoint.getValidator().validate(socket)) {
                    throw new IOException("Validate failed!");
                }

                recordProbe("ok", t, null, uploadReport);
                sb.append("连接成功! cost time = " + (System.currentTimeMillis() - t));
            } else {
                recordProbe("ok", t, null, uploadReport);
                sb.append("连接成功! cost time = " + (System.currentTimeMillis() - t));
            }
        } catch (IOException e) {
            sb.append("连接失败! 原因: " + e.getClass().getName() + ", " + e.getMessage());
            recordProbe("failed", t, e, uploadReport);
            Logger.logException(e);
        } catch (JSONException e) {
            Logger.logException(e);
        } finally {
            // The socket is closed on every path, success or failure.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();
    }

    private static void recordProbe(String status, long t, Exception e, JSONObject r) {
        // The cost covers everything since t, connect and validation included. cause is the
        // literal string "null" when there was no exception.
        long costTime = System.currentTimeMillis() - t;
        try {
            r.put("status", status);
            r.put("cost", costTime);
            r.put("cause", e == null ? "null" : e.getMessage());
        } catch (JSONException e1) {
            Logger.logException(e1);
        }
    }

    // =======================================================traceroute

    String runTraceroute(String dst) {
        try {
            File root = getFilesDir();
            // Without the copied binary there is nothing to run, so the result is null.
            if (!copyAssetExecutable("tools/traceroute")) {
                return null;
            }

            // The destination is quoted so a value with spaces or shell characters stays one
            // argument.
            List<String> result = ShellUtils.execute(new String[] {root.getAbsolutePath() + "/tools/traceroute " + shellQuote(dst)});
            // No output gives null, the same as a failure. Otherwise each line is prefixed with a
            // newline and one more newline is appended, so ["1 a","2 b"] becomes "\n1 a\n2 b\n".
            if (result.size() <= 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String s : result) {
                sb.append("\n").append(s);
            }
            sb.append("\n");
            return sb.toString();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            IoUtils.closeQuietly((Closeable) null);
            IoUtils.closeQuietly((Closeable) null);
        }
        return null;
    }

    // wraps a value in single quotes so the shell passes it as one literal argument
    private static String shellQuote(String value) {
        // Each embedded quote closes the quoting, adds an escaped quote and reopens it, so ab'c
        // becomes 'ab'\''c'. A null value becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    // copies the asset into the files dir once and marks it executable
    private boolean copyAssetExecutable(String assetPath) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File root = getFilesDir();
            File xt = new File(root, assetPath);
            // An existing file is kept and not recopied; only its executable bit is set again.
            if (!xt.exists()) {
                // Parent directories are created on demand. If that fails, or the file cannot be
                // created, the method returns false without opening the asset.
                if (xt.getParentFile().exists() || xt.getParentFile().mkdirs()) {
                    if (xt.createNewFile()) {
                        is = getAssets().open(assetPath);
                        fos = new FileOutputStream(xt);
                        IoUtils.copy(is, fos);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            xt.setExecutable(true);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            IoUtils.closeQuietly((Closeable) is);
            IoUtils.closeQuietly(fos);
        }
        // Reached only after an exception, which has been logged.
        return false;
    }
}
