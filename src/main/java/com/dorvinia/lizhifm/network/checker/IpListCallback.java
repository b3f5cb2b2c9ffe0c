/*
 * Parses the endpoint list that HttpRequester downloads into Endpoint objects, appended to a list
 * the caller shares with the check.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.StreamUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the endpoint list, a JSON array of {"host", "port", "type"}, into the given list. */
final class IpListCallback implements HttpRequester.Listener {
    private final ArrayList<NetCheckerActivity.Endpoint> endpoints;

    IpListCallback(NetCheckerActivity activity, ArrayList<NetCheckerActivity.Endpoint> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public void onConnect(HttpURLConnection connection) throws Exception {
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 answer leaves the list unchanged; the finally still disconnects.
                return;
            }
            JSONArray list = new JSONArray(StreamUtils.readString(connection.getInputStream()));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                // host and port are required, so a missing one throws JSONException out of
                // onConnect and leaves the entries read so far in the list; type defaults to an
                // empty string.
                endpoints.add(new NetCheckerActivity.Endpoint(item.getString("host"), item.getInt("port"),
                        item.optString("type")));
            }
        } finally {
            connection.disconnect();
        }
    }
}
