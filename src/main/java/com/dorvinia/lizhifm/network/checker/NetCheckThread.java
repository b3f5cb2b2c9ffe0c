/*
 * Runs the endpoint check on its own thread: loads the endpoints, probes and traceroutes each in
 * turn, and posts every line to the screen as it goes.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Probes each endpoint of the list (with a traceroute to its host), shows each outcome, and keeps
 * the results as the report to upload.
 */
final class NetCheckThread extends Thread {
    private final NetCheckerActivity activity;

    NetCheckThread(NetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<NetCheckerActivity.Endpoint> endpoints = activity.loadCdnServers();
        JSONArray results = new JSONArray();
        int passed = 0;
        for (NetCheckerActivity.Endpoint endpoint : endpoints) {
            JSONObject result = new JSONObject();
            activity.postMessage(NetCheckerActivity.probeEndpoint(endpoint, result));
            String route = activity.runTraceroute(endpoint.host);
            if (route != null) {
                activity.postMessage(route);
            }
            if ("ok".equals(result.optString("status"))) {
                // Only a result whose status is exactly ok counts as passed.
                passed++;
            }
            results.put(result);
        }
        JSONObject report = new JSONObject();
        try {
            report.put("results", results);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // The report is stored before the result is posted, since showing the result offers the
        // report for upload.
        activity.uploadReport = report;
        // For example, 3 of 4 passing shows 3/4 as a failure; an empty list shows 0/0 and also
        // counts as a failure.
        activity.postCheckResult(passed + "/" + endpoints.size(), endpoints.size() > 0 && passed == endpoints.size());
    }
}
