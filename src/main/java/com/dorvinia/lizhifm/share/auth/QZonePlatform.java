/*
 * Shares to QZone by building the share page's URL from the shared parameters and opening it in
 * QZoneShareActivity, so no SDK call is made. isClientMissing always answers true for this
 * platform. The name shown is QZone's, while the app name is QQ's.
 */
package com.dorvinia.lizhifm.share.auth;

import android.net.Uri;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.activities.QZoneShareActivity;

import java.util.HashMap;

/** QZone: shares a page on QZone's share web page, which needs no QQ app. */
public final class QZonePlatform extends QQPlatform {
  public QZonePlatform(PlatformConfig config) {
    super(config);
  }

  @Override
  protected boolean isClientMissing() {
    return true;
  }

  @Override
  protected void doAuthorize(BaseActivity activity, HashMap<String, String> params) {
    // Uri.Builder encodes each value. The keys are the share page's own: text goes out as summary
    // and imageUrl as pics.
    String url = Uri.parse("https://sns.qzone.qq.com/cgi-bin/qzshare/cgi_qzshare_onekey").buildUpon()
        .appendQueryParameter("url", params.get("url")).appendQueryParameter("title", params.get("title"))
        .appendQueryParameter("summary", params.get("text")).appendQueryParameter("pics", params.get("imageUrl"))
        .appendQueryParameter("site", params.get("site")).build().toString();
    // The share then continues in QZoneShareActivity; this method reports no outcome itself.
    activity.startActivity(QZoneShareActivity.createIntent(activity, url));
  }

  @Override
  public String getDisplayName() {
    return AppContextHolder.getAppContext().getString(R.string.qzone);
  }

  @Override
  public String getAppName() {
    return AppContextHolder.getAppContext().getString(R.string.qq);
  }
}
