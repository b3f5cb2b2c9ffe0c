/*
 * Receives the next connection of a redirect chain, disconnects the one it replaces in the shared
 * one-slot array, and calls followRedirect again with the same headers, so the array ends holding
 * the last connection.
 */
package com.dorvinia.lizhifm.network.checker;

import com.dorvinia.lizhifm.util.HttpRequester;

import java.net.HttpURLConnection;
import java.util.Map;

/** Takes the connection a redirect led to, and follows it further if it redirects again. */
final class RedirectCallback implements HttpRequester.Listener {
    private final CdnChecker checker;
    private final HttpURLConnection[] connections;
    private final Map headers;

    RedirectCallback(CdnChecker checker, HttpURLConnection[] connections, Map headers) {
        this.checker = checker;
        this.connections = connections;
        this.headers = headers;
    }

    @Override
    public void onConnect(HttpURLConnection connection) throws Exception {
        connections[0].disconnect();
        connections[0] = connection;
        CdnChecker.followRedirect(checker, connections, headers);
    }
}
