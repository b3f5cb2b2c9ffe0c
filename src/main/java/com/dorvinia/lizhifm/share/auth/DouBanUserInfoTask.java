/*
 * Posts a status with the signed-in user's token, on its own thread. The status is built from the
 * share params' text, title, url and imageUrl entries. The outcome is then reported on the main
 * handler to the platform's share listener, along with the params' SHARE_TYPE.
 */
package com.dorvinia.lizhifm.share.auth;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares to Douban as the signed-in user: a status with the text and the shared page; then, on the
 * main thread, tells the share listener how it went.
 */
final class DouBanUserInfoTask extends Thread {
  final DouBanPlatform platform;
  final HashMap<String, String> params;

  DouBanUserInfoTask(DouBanPlatform platform, HashMap<String, String> params) {
    this.platform = platform;
    this.params = params;
  }

  @Override
  public void run() {
    boolean shared;
    try {
      Map<String, String> form = new LinkedHashMap<>();
      form.put("source", platform.config.appKey);
      // A key missing from params puts null into the form.
      form.put("text", params.get("text"));
      form.put("rec_title", params.get("title"));
      form.put("rec_url", params.get("url"));
      form.put("rec_image", params.get("imageUrl"));
      // The reply body is ignored; reaching the next line counts as success.
      PlatformHttp.post("https://api.douban.com/shuo/v2/statuses/", platform.getToken(), form);
      shared = true;
    } catch (Exception e) {
      Logger.logException(e);
      // Any exception counts as a failed share, and its stack trace is logged.
      shared = false;
    }
    final boolean succeeded = shared;
    LizhiApplication.mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // With no share listener set, the outcome is dropped.
        if (platform.getShareListener() == null) {
          return;
        }
        if (succeeded) {
          platform.getShareListener().onShareSucceeded(platform.getId(), params.get("SHARE_TYPE"));
        } else {
          platform.getShareListener().onShareFailed(platform.getId(), params.get("SHARE_TYPE"));
        }
      }
    });
  }
}
