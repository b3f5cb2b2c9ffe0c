/*
 * Measures download speed through each CDN host the server offers and stores the fastest. start()
 * registers for the CdnHostScene result, tells the listener and starts a NetIpFetcher. onSceneEnd
 * hands the listener the host list and, when the list is usable, starts a thread on run(), which
 * fetches one fixed test file through each host via SpeedCallback. run() then ranks the hosts from
 * resultMap and saves the pick to preferences, the host cache and the download dispatcher, posting
 * listener callbacks to the main handler. scheduleCheck starts a listener-less check once eight
 * hours have passed since the last saved one.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.info.NetProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.CdnHostResponse;
import com.dorvinia.lizhifm.network.scene.CdnHostScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.CdnHostManager;
import com.dorvinia.lizhifm.util.DownloadUtils;
import com.dorvinia.lizhifm.util.HttpRequester;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CdnChecker implements SceneEndListener, Runnable {

    /**
     * Copied from the latest usable host list; run() iterates it on its worker thread.
     */
    List<String> hostList = new ArrayList<String>();

    /**
     * May be null, as with scheduleCheck; every callback site checks it first.
     */
    CheckListener listener;

    private String testUrl = "http://cdn.audiostream.example/audio/cesu_hd.mp3";

    // 在getcdnlist完成后保存Host IP测速结果
    HashMap<String, Float> resultMap = new HashMap<String, Float>();

    /**
     * onSceneEnd accepts only the scene held here and ignores other scenes with the same op.
     */
    CdnHostScene request;

    /**
     * Set by the owning activity from the UI thread; run() tests it once, before its loop.
     */
    boolean cancelled;

    public CdnChecker(CheckListener listener) {
        this.listener = listener;
    }

    // follows a 3xx response to the url in its location header
    static void followRedirect(CdnChecker checker, HttpURLConnection[] connections, Map headers) throws Exception {
        // Reads the connection from slot 0 of the array and passes the same array and headers on
        // to RedirectCallback. Codes outside 300–399, or a missing location header, do nothing.
        HttpURLConnection connection = connections[0];
        int responseCode = connection.getResponseCode();
        if (responseCode >= 300 && responseCode < 400) {
            String location = connection.getHeaderField("location");
            if (location != null) {
                HttpRequester.get(location, HttpRequester.buildUserAgent("cdn_test"), headers,
                        new RedirectCallback(checker, connections, headers));
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public final void start() {
        // Registration has to come before the request is sent so the op 16 response is not missed;
        // onSceneEnd removes it.
        AppComponents.getNetSceneQueue().addSceneEndListener(CdnHostScene.OP, this);
        if (listener != null) {
            listener.onCheckStarted();
        }
        Logger.debug("devuser getNetIp prepare starting thread to getNetIp." );
        NetIpFetcher ip = new NetIpFetcher(this);
        ip.start();
    }

    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        if (scene.getOp() != CdnHostScene.OP || request != scene) {
            return;
        }

        // The listener is removed only after a matching scene arrives, so one registration serves
        // one result.
        AppComponents.getNetSceneQueue().removeSceneEndListener(CdnHostScene.OP, this);
        CdnHostResponse parser = (CdnHostResponse) ((CdnHostScene) scene).reqResp.getResponse();
        NetProtos.ResponseCdnHostList response = parser.response;
        if (listener != null) {
            // A null response still reaches the listener as an empty list, so a listener's errCode
            // == 0 branch reports it as an empty host list.
            listener.onHostsResult(errType, errCode, scene, (response != null) ? response.hosts : new ArrayList());
        }

        // Probing starts only when the transport succeeded (errType 0 or 4, errCode below
        // ERR_CODE_NETWORK), rcode is 0 and there is at least one host. Otherwise the listener has
        // already been told, and nothing more happens.
        if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK && response != null && response.rcode == 0 && response.hosts.size() > 0) {
            List<String> hosts = response.hosts;
            hostList.clear();
            hostList.addAll(hosts);
            // run() makes network requests, so it goes on its own thread rather than the caller's.
            new Thread(this).start();
        }
    }

    @Override
    public final void run() {
        boolean success = false;
        if (!cancelled && hostList.size() > 0) {
            for (int i = 0; i < hostList.size(); i++) {
                final String host = hostList.get(i);
                // 1-based position for the progress display; for example, the third of five hosts
                // posts 3.
                final int index = i + 1;
                if (listener != null) {
                    LizhiApplication.mainHandler.post(new ProgressPoster(this, index));
                }
                // Every host fetches the same test file; only the host part of the url changes.
                String checkUrl = CdnHostManager.replaceHost(testUrl, host);
                final int[] check_result = {0};
                final long startTime = System.currentTimeMillis();
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    HttpURLConnection conn[] = new HttpURLConnection[1];

                    Logger.debug("CDNChecker check url = %s", checkUrl);

                    HttpRequester.fetch(checkUrl, HttpRequester.buildUserAgent("cdn_test"),
                            new SpeedCallback(this, conn, check_result, retriever, host, startTime));
                } catch (Exception e) {
                    Logger.logException(e);
                }

                // A host whose fetch recorded nothing, or threw, counts as speed 0, so it still
                // appears in the saved results.
                if (!resultMap.containsKey(host)) {
                    resultMap.put(host, 0f);
                }
            }
            // True only when at least one host gave a non-zero speed.
            for (Float speed : resultMap.values()) {
                if (speed != null && speed > 0) {
                    success = true;
                }
            }
            // Nothing is saved when no host is picked, which also leaves cdn_check_time untouched,
            // so scheduleCheck will try again on its next call.
            final String cdnHost = CdnHostManager.pickFastestHost(resultMap);
            if (!TextUtils.isEmpty(cdnHost)) {
                List<String> hostReuslts = new ArrayList<String>();
                for (String host : resultMap.keySet()) {
                    // Entries read like "b---->12.5", or "a---->0.0" for a host with no speed.
                    hostReuslts.add(host + "---->" + String.valueOf(resultMap.get(host)));
                }
                CdnHostManager.saveSpeedResults(cdnHost, hostReuslts);
                AppComponents.getCdnHostCache().updateHosts(cdnHost, hostReuslts);
                // The dispatcher call is a remote (binder) call, hence RemoteException. A failure
                // is only logged and does not stop the timestamp write below.
                if (DownloadUtils.getDownloadDispatcher() != null) {
                    try {
                        DownloadUtils.getDownloadDispatcher().updateCdnHosts(cdnHost, hostReuslts);
                    } catch (RemoteException e) {
                        Logger.logException(e);
                    }
                }
                AppContextHolder.getSharedPreferences().edit()
                        .putLong("cdn_check_time", System.currentTimeMillis()).commit();
            }
            if (listener != null) {
                // Posted to the main handler so the listener runs on the UI thread, as
                // ProgressPoster does above.
                LizhiApplication.mainHandler.post(new ResultPoster(this, success));
            }
        }
    }

    /**
     * Returns true only when the file's title metadata equals "audiostream_chupin"; an unreadable
     * file or any exception from the retriever yields false.
     */
    static boolean isValidAudio(MediaMetadataRetriever r, File file) {
        boolean isValidAudioFile = false;
        try {
            r.setDataSource(file.getPath());
            String t = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            Logger.debug("dvx CDNChecker title = %s", t);
            isValidAudioFile = t != null && "audiostream_chupin".equals(t);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return isValidAudioFile;
    }

    public static void scheduleCheck() {

        // 测试环境不验证CDN
        if (LizhiApplication.environment.equals(ServerEnvironment.STAGING)) {
            return;
        }

        SharedPreferences sp = AppContextHolder.getSharedPreferences();
        // A missing timestamp reads as 0, so outside staging the first call always starts a check.
        long lastCheck = sp.getLong("cdn_check_time", 0);
        // 8 * 3600 * 1000 = 28,800,000 ms, which is eight hours and fits in an int. A check saved
        // nine hours ago triggers a new one; one saved seven hours ago does not.
        if (System.currentTimeMillis() - lastCheck >= 8 * 3600 * 1000) {
            CdnChecker checker = new CdnChecker(null);
            checker.start();
        }
    }

    /**
     * Callbacks a checker sends to its UI: started, the host-list result, per-host progress, and
     * finished with whether any host had a non-zero speed. onCheckProgress and onCheckFinished
     * arrive through the main handler.
     */
    public interface CheckListener {
        void onCheckStarted();

        void onCheckProgress(int progress, int total);

        void onHostsResult(int errType, int errCode, NetworkScene scene,
                           List<String> hosts);

        void onCheckFinished(boolean success);
    }

}
