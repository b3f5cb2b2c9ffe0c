/*
 * Opens HTTP connections for the player's audio requests, follows redirects, and records two kinds
 * of statistics for each attempt. openConnection builds a ConnectStat, calls sendRequest to
 * configure and send the request, then handleRedirects to chase 3xx responses. It returns the
 * connection only for status 200 or 206, and returns null on any other status or exception. Each
 * physical connection gets a CdnConnectionStat in connectionStats: beginStat creates it, endStat
 * stamps its end, and finishStat removes it and sends it as an event. Pausing is coordinated
 * through the paused flag (guarded by this) and the lock monitor used by await and resumeTask.
 */
package com.dorvinia.lizhifm.audioengine.connect;

import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.audioengine.ConnectStat;
import com.dorvinia.lizhifm.model.stat.CdnConnectionStat;
import com.dorvinia.lizhifm.modelstat.CobubEventService;
import com.dorvinia.lizhifm.modelstat.WatchDogPushReceiver;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.NetworkUtil;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * 播放器内核网络请求任务
 */
public class ConnectTask extends Thread {
    /**
     * Per-connection CDN stats, keyed by the connection object; an entry exists from beginStat
     * until finishStat removes and sends it.
     */
    protected HashMap<URLConnection, CdnConnectionStat> connectionStats;
    public int index;
    /**
     * 是否真实运行
     */
    protected boolean running;
    /**
     * Task state: -2 at construction, 0/-2/-3/-4 from toErrorCode after a response, and -5 once
     * finish runs; setState cannot move it off -5.
     */
    protected int state;
    /**
     * 记录开始时间
     */
    protected long startTime;
    /**
     * Monitor used only by await and signal; the paused flag itself is guarded by this instead.
     */
    protected Object lock;
    int retryCount;
    boolean isPost;
    /**
     * Status of the last response obtained in openConnection, after redirects.
     */
    public int responseCode;
    /**
     * Text between <cid> and </cid> in the last POST body, or null when absent.
     */
    String cid;
    long postTime;
    protected String currentUrl;
    protected boolean paused;

    /**
     * Starts in the running, unpaused state with an empty stats map.
     */
    protected ConnectTask() {
        lock = new Object();
        connectionStats = new HashMap<>();
        state = -2;
        startTime = 0;
        isPost = false;
        cid = null;
        postTime = 0;
        currentUrl = null;
        paused = false;
        running = true;
    }

    /**
     * Sends a connection stat at most once: the reported flag blocks a second broadcast for the
     * same ConnectStat, and stats without needReport are skipped. The broadcast goes to
     * WatchDogPushReceiver with a type extra of 5.
     */
    protected static void reportStat(ConnectStat connectStat) {
        if (connectStat != null && connectStat.needReport && !connectStat.reported) {
            Intent intent = new Intent(AppContextHolder.getAppContext(), WatchDogPushReceiver.class);
            Bundle extras = new Bundle();
            extras.putLong("time", connectStat.startTime);
            // ip and port are included only when an address was recorded.
            if (connectStat.address != null) {
                extras.putSerializable("ip", connectStat.address.ip);
                extras.putInt("port", connectStat.address.port);
            }
            extras.putInt("netType", connectStat.netType);
            extras.putInt("ifSuc", connectStat.result);
            extras.putInt("cost", connectStat.cost);
            extras.putInt("aliveTime", connectStat.aliveTime);
            extras.putInt("errType", connectStat.errType);
            extras.putInt("errCode", connectStat.errCode);
            extras.putLong("id", connectStat.id);
            extras.putInt("rate", connectStat.rate);
            extras.putString("cdn", connectStat.cdn);
            extras.putInt("downloadSize", connectStat.downloadSize);
            intent.putExtras(extras);
            intent.putExtra("type", 5);
            AppContextHolder.getAppContext().sendBroadcast(intent);
            connectStat.reported = true;
        }
    }

    /**
     * Returns a ready connection for 200 or 206; for any other status it records failure on
     * connectStat, closes the stats, reports, and returns null. Exceptions are logged and also
     * yield null, so callers must handle null rather than catch.
     */
    protected final HttpURLConnection openConnection(RequestMsg requestMsg, ConnectStat connectStat) throws TimeoutException, IOException {
        Logger.error("endPos requestMsg.head.Range = %s", requestMsg.headers.get("Range"));
        onProgress(1);
        String requestUrl = requestMsg.url;
        currentUrl = requestUrl;
        ConnectStat requestStat = new ConnectStat();
        HttpURLConnection connection = null;
        try {
            if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
                requestUrl = "http://" + requestUrl;
            }
            // URLs on one particular CDN host are first rewritten by HttpRequester.resolveCdnUrl;
            // the opened connection is passed through the instrumentation wrapper before use.
            connection = (HttpURLConnection) NBSInstrumentation.openConnection((requestUrl.startsWith("http://cdn.audio-host.example") ? new URL(HttpRequester.resolveCdnUrl(requestUrl)) : new URL(requestUrl)).openConnection());
            beginStat(connection);
            requestStat.startTime = System.currentTimeMillis();
            try {
                String id = "";
                // The stat id is the second comma-separated field of statInfo, e.g. "x,123" gives
                // 123; with fewer fields or a non-numeric value the parse throws, the exception is
                // swallowed, and id is left as it was.
                if (!TextFormatUtils.isNullOrEmpty(requestMsg.statInfo)) {
                    String[] split = requestMsg.statInfo.split(",");
                    if (split != null && split.length > 1) {
                        id = split[1];
                    }
                }
                requestStat.id = Long.parseLong(id);
            } catch (Exception e) {
            }
            requestStat.rate = requestMsg.rate;
            // Network type code: 1 on Wi-Fi, 3 on mobile data, -1 when neither is connected.
            requestStat.netType = !NetworkUtil.isWifiConnected(AppContextHolder.getAppContext()) ? (NetworkUtil.isMobileConnected(AppContextHolder.getAppContext()) ? 3 : -1) : 1;
            requestStat.cdn = HttpRequester.getCdnName(requestUrl);
            requestStat.needReport = true;
            sendRequest(connection, requestMsg, requestStat);
            HttpURLConnection request = handleRedirects(connection, requestMsg, requestStat);
            responseCode = request.getResponseCode();
            // Maps the final status, e.g. 206 gives 0, 404 gives -4, 503 gives -3.
            state = toErrorCode(responseCode);
            if (responseCode == 200 || responseCode == 206) {
                return request;
            }
            Logger.error("ConnectTask index:%d,error response code:%d,url=%s", Integer.valueOf(this.index), Integer.valueOf(this.responseCode), requestMsg.url);
            // Failure is written to the caller's connectStat, while requestStat carried the
            // per-request timing through sendRequest.
            connectStat.result = 1;
            connectStat.aliveTime = (int) (System.currentTimeMillis() - connectStat.startTime);
            endStat(connection, "byEnd");
            request.disconnect();
            finishStat(connection);
            reportStat(connectStat);
            return null;
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    /**
     * Must run before sendRequest so that sendRequest finds the entry and fills in timing, network
     * and status.
     */
    private void beginStat(URLConnection connection) {
        CdnConnectionStat cdnConnectionStat = new CdnConnectionStat();
        connectionStats.put(connection, cdnConnectionStat);
        cdnConnectionStat.url = connection.getURL().toString();
        cdnConnectionStat.scene = "play";
    }

    /**
     * Sends the event only once per connection, because the entry is removed before sending; a
     * second call finds nothing.
     */
    protected final void finishStat(URLConnection connection) {
        CdnConnectionStat cdnConnectionStat = connectionStats.get(connection);
        if (cdnConnectionStat != null) {
            connectionStats.remove(connection);
            AppContextHolder.getAppContext().startService(CobubEventService.buildEventIntent(AppContextHolder.getAppContext(), "EVENT_CDN_CONNECTION_DATA", cdnConnectionStat.toEventData()));
        }
    }

    /**
     * Marks the end without sending, so a later finishStat can still report it.
     */
    protected final void endStat(HttpURLConnection httpURLConnection, String reason) {
        CdnConnectionStat cdnConnectionStat = connectionStats.get(httpURLConnection);
        if (cdnConnectionStat != null) {
            cdnConnectionStat.endTime = System.currentTimeMillis();
            cdnConnectionStat.endReason = reason;
        }
    }

    /**
     * A status of 400 or more finishes the stats and disconnects, but the same connection is still
     * returned, and openConnection then calls getResponseCode on it again after the disconnect.
     */
    private HttpURLConnection handleRedirects(HttpURLConnection connection, RequestMsg requestMsg, ConnectStat connectStat) throws Exception {
        if (connection.getResponseCode() >= 400) {
            endStat(connection, "byEnd");
            connection.disconnect();
            finishStat(connection);
        }
        // Each 3xx response is replaced by a fresh connection to its Location header, with the old
        // stats closed and the same request re-sent; the loop stops at the first status outside
        // 300–399.
        while (connection.getResponseCode() >= 300 && connection.getResponseCode() < 400) {
            URL url = new URL(connection.getHeaderField("location"));
            Logger.error("handleRedirectImpl: redirectUrl = %s", url);
            endStat(connection, "byEnd");
            connection.disconnect();
            finishStat(connection);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            beginStat(connection);
            sendRequest(connection, requestMsg, connectStat);
        }
        return connection;
    }

    /**
     * Marks the task finished (state -5) and wakes a paused task so that a thread blocked in await
     * can return and observe that it is no longer running.
     */
    public void finish() {
        state = -5;
        running = false;
        if (isPaused()) {
            resumeTask();
        }
        // Elapsed time is split for the log, e.g. 2345 ms prints as 2s/345ms.
        long elapsedMillis = System.currentTimeMillis() - startTime;
        Logger.debug("ConnectTask INDEX=%d,TOTAL TIME=%ds/%dms", Integer.valueOf(index), Long.valueOf(elapsedMillis / 1000), Long.valueOf(elapsedMillis % 1000));
    }

    /**
     * 是否真实运行
     */
    public final boolean isRunning() {
        return running;
    }

    public void onProgress(int i) {
    }

    private void setPaused(boolean paused) {
        synchronized (this) {
            this.paused = paused;
        }
    }

    /**
     * Configures timeouts, method and headers, sends the body for POST or connects for other
     * methods, then records status and timing. On an exception it classifies the error into
     * connectStat and the CDN stat, reports, and rethrows.
     */
    private void sendRequest(HttpURLConnection httpURLConnection, RequestMsg requestMsg, ConnectStat connectStat) throws Exception {
        CdnConnectionStat cdnConnectionStat = connectionStats.get(httpURLConnection);
        if (cdnConnectionStat != null) {
            cdnConnectionStat.connectStartTime = System.currentTimeMillis();
            cdnConnectionStat.netType = NetworkUtil.isWifiConnected(AppContextHolder.getAppContext()) ? "WIFI" : NetworkUtil.getOperatorName() + " " + NetworkUtil.getNetworkTypeName();
        }
        // Shorter timeouts on Wi-Fi (8 s) than on other networks (22 s).
        if (NetworkUtil.isWifiConnected(AppContextHolder.getAppContext())) {
            httpURLConnection.setConnectTimeout(8000);
            httpURLConnection.setReadTimeout(8000);
        } else {
            httpURLConnection.setConnectTimeout(22000);
            httpURLConnection.setReadTimeout(22000);
        }
        String xmlBody = requestMsg.xmlBody;
        // With no body at all the method is forced to GET; otherwise requestMsg.method is kept as
        // given.
        if (requestMsg.bodyBytes == null && (xmlBody == null || xmlBody.length() == 0)) {
            requestMsg.method = "GET";
        }
        try {
            httpURLConnection.setRequestMethod(requestMsg.method);
        } catch (ProtocolException e) {
            Logger.exception(e);
        }
        httpURLConnection.setRequestProperty("User-agent", HttpRequester.buildUserAgent("player"));
        httpURLConnection.setRequestProperty("Accept", "*/*");
        // An empty Accept-Encoding is set alongside the other defaults.
        httpURLConnection.setRequestProperty("Accept-Encoding", "");
        HashMap<String, String> headers = requestMsg.headers;
        if (headers != null) {
            // Caller headers are set after the defaults, so a header with the same name, such as
            // Range, replaces the default.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            if (requestMsg.method.equalsIgnoreCase("POST")) {
                isPost = true;
                String extractedCid = null;
                if (xmlBody != null) {
                    // For "<a><cid>42</cid></a>", cidStart is 3 and cidEnd is 10, so substring(8,
                    // 10) gives "42"; 5 is the length of "<cid>".
                    int cidStart = xmlBody.indexOf("<cid>");
                    int cidEnd = xmlBody.indexOf("</cid>");
                    if (cidEnd > cidStart && cidStart >= 0) {
                        extractedCid = xmlBody.substring(cidStart + 5, cidEnd);
                    }
                }
                cid = extractedCid;
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                postTime = System.currentTimeMillis();
                DataOutputStream dataOutputStream;
                // An XML body takes precedence over bodyBytes; POST with neither writes no body.
                if (xmlBody != null && xmlBody.length() > 0) {
                    Logger.debug("ConnectTask:send xml:::%s", xmlBody);
                    byte[] bytes = xmlBody.getBytes();
                    dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.write(bytes);
                    dataOutputStream.flush();
                    dataOutputStream.close();
                } else if (requestMsg.bodyBytes != null) {
                    dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.write(requestMsg.bodyBytes);
                    dataOutputStream.flush();
                    dataOutputStream.close();
                }
            } else {
                Logger.debug("ConnectTask INDEX=%d,GET:%s", Integer.valueOf(index), ConnectTask.this.currentUrl);
                isPost = false;
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                postTime = System.currentTimeMillis();
                Logger.debug("Timeout stamp Splittask of %s started time is %d", currentUrl, Long.valueOf(postTime));
                httpURLConnection.connect();
            }
            CdnConnectionStat responseStat = connectionStats.get(httpURLConnection);
            if (responseStat != null) {
                responseStat.responseTime = System.currentTimeMillis();
                try {
                    // Reading the status here blocks until the response arrives; an IOException
                    // only skips these two fields and is logged.
                    responseStat.status = httpURLConnection.getResponseCode();
                    responseStat.ip = InetAddress.getByName(httpURLConnection.getURL().getHost()).getHostAddress();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
            // For a successful exchange errCode holds the HTTP status and errType its mapped code.
            connectStat.errCode = httpURLConnection.getResponseCode();
            connectStat.errType = toErrorCode(connectStat.errCode);
            connectStat.cost = (int) (System.currentTimeMillis() - connectStat.startTime);
        } catch (Exception e) {
            connectStat.result = 1;
            connectStat.cost = (int) (System.currentTimeMillis() - connectStat.startTime);
            CdnConnectionStat failureStat = connectionStats.get(httpURLConnection);
            // SocketTimeoutException and SocketException are both IOExceptions, so they must be
            // tested first or they would fall into the generic IOException branch. Each branch
            // sets failureStat.status only if no HTTP status was recorded yet.
            if (e instanceof SocketTimeoutException) {
                Logger.debug(e, "ConnectTask connect", new Object[0]);
                connectStat.errType = -1;
                connectStat.errCode = 2;
                if (failureStat != null && failureStat.status == 0) {
                    failureStat.status = -1;
                }
            } else if (e instanceof SocketException) {
                Logger.debug(e, "ConnectTask connect", new Object[0]);
                connectStat.errType = -2;
                connectStat.errCode = 3;
                if (failureStat != null && failureStat.status == 0) {
                    failureStat.status = -2;
                }
            } else if (e instanceof IOException) {
                Logger.debug(e, "ConnectTask connect", new Object[0]);
                String message = e.getMessage();
                // A full-disk IOException gets its own codes (errType -6, status -4) instead of
                // the generic I/O ones.
                if (message == null || !message.contains("No space left on device")) {
                    connectStat.errType = -2;
                    connectStat.errCode = 4;
                    if (failureStat != null && failureStat.status == 0) {
                        failureStat.status = -3;
                    }
                } else {
                    connectStat.errType = -6;
                    connectStat.errCode = 0;
                    if (failureStat != null && failureStat.status == 0) {
                        failureStat.status = -4;
                    }
                }
            } else if (e instanceof TimeoutException) {
                Logger.debug(e, "ConnectTask connect", new Object[0]);
                connectStat.errType = -1;
                connectStat.errCode = 2;
                if (failureStat != null && failureStat.status == 0) {
                    failureStat.status = -5;
                }
            }
            if (failureStat != null) {
                failureStat.endTime = System.currentTimeMillis();
                failureStat.endReason = "byException";
            }
            reportStat(connectStat);
            // Rethrown after reporting, so openConnection's catch logs it and returns null.
            throw e;
        }
    }

    /**
     * Once finish has set -5, further updates are ignored, so a finished task stays finished.
     */
    public final void setState(int state) {
        if (this.state != -5) {
            this.state = state;
        }
    }

    /**
     * 错误的请求码
     */
    private static int toErrorCode(int status) {
        // 2xx gives 0, 4xx gives -4, 5xx and above gives -3, and anything else (1xx, 3xx) gives
        // -2, e.g. 302 gives -2.
        return status >= 200 && status < 300 ? 0 : status >= 400 && status < 500 ? -4 : status >= 500 ? -3 : -2;
    }

    @Override
    public boolean equals(Object obj) {
        // Tasks compare equal by index alone, regardless of URL or state.
        return obj != null && (obj instanceof ConnectTask) && index == ((ConnectTask) obj).index;
    }

    public final boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }

    /**
     * Blocks while paused until resumeTask calls signal. There is no loop on paused, so a spurious wake-up or
     * an interrupt returns early, and the interrupt flag is cleared.
     */
    protected final void await() {
        synchronized (lock) {
            try {
                if (isPaused()) {
                    lock.wait();
                }
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * Wakes every thread waiting in await; it must hold lock, as Object.notifyAll requires.
     */
    private void signal() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 开始运行
     */
    public final void execute() {
        // A running task is posted as a Runnable to the dispatcher's handler rather than started
        // as its own thread; a task already finished is handed straight to onTaskDone.
        Logger.error("doTask isRunning = %s", running);
        if (running) {
            // startTime is set here, so finish's elapsed time counts from dispatch.
            startTime = System.currentTimeMillis();
            TaskDispatcher.getInstance().handler.post(this);
        } else {
            TaskDispatcher.getInstance().onTaskDone(this);
        }
    }

    public final void pause() {
        setPaused(true);
    }

    /**
     * Clears the flag before signalling, so a woken await does not see paused still set.
     */
    public final void resumeTask() {
        setPaused(false);
        signal();
    }

    public final int getTaskState() {
        return state;
    }
}
