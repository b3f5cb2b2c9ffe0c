/*
 * Reads WeChat's refresh answer and, only when it holds access_token, replaces the stored token,
 * expiry, store time and refresh token; any other answer leaves the stored values untouched. The
 * connection is disconnected in every case, including when reading or parsing throws.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.StreamUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/** WeChat's answer to a token refresh: a new token (and refresh token) replaces the stored one. */
final class WeChatRefreshListener implements HttpRequester.Listener {
  final WeChatPlatform platform;

  WeChatRefreshListener(WeChatPlatform platform) {
    this.platform = platform;
  }

  @Override
  public void onConnect(HttpURLConnection connection) throws Exception {
    try {
      JSONObject json = new JSONObject(StreamUtils.readString(connection.getInputStream()));
      if (json.has("access_token")) {
        platform.putValue("token", json.getString("access_token"));
        // getLong and getString throw when expires_in or refresh_token is missing, and by then the
        // keys stored before the missing one have already been replaced.
        platform.putValue("expiresIn", json.getLong("expires_in"));
        platform.putValue("expiresTime", System.currentTimeMillis());
        platform.putValue("refreshToken", json.getString("refresh_token"));
      }
    } finally {
      connection.disconnect();
    }
  }
}
