/*
 * Shares to a QQ friend by handing QQ's SDK a bundle built from the shared parameters, then maps
 * the SDK's three outcomes onto the share listener. The tencent instance and shareListener come
 * from QQPlatform. getId tells the listener which platform the outcome belongs to, and SHARE_TYPE
 * tells it what kind of content was shared.
 */
package com.dorvinia.lizhifm.share.auth;

import android.os.Bundle;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/** QQ: shares a page to a QQ friend through the QQ app, which tells how the share ended. */
public final class QQFriendPlatform extends QQPlatform {
  public QQFriendPlatform(PlatformConfig config) {
    super(config);
  }

  @Override
  protected void doAuthorize(BaseActivity activity, final HashMap<String, String> params) {
    // The shared keys are renamed to the SDK's: text becomes summary, url becomes targetUrl and
    // site becomes appName, while title and imageUrl keep their names.
    Bundle bundle = new Bundle();
    bundle.putString("title", params.get("title"));
    bundle.putString("summary", params.get("text"));
    bundle.putString("targetUrl", params.get("url"));
    bundle.putString("imageUrl", params.get("imageUrl"));
    bundle.putString("appName", params.get("site"));
    tencent.shareToQQ(activity, bundle, new IUiListener() {
      @Override
      public void onComplete(Object response) {
        // Each outcome is dropped when no shareListener is set, so sharing still works without
        // one. SHARE_TYPE is read when the share ends, which is why params is final.
        if (shareListener != null) {
          shareListener.onShareSucceeded(getId(), params.get("SHARE_TYPE"));
        }
      }

      @Override
      public void onError(UiError error) {
        if (shareListener != null) {
          shareListener.onShareFailed(getId(), params.get("SHARE_TYPE"));
        }
      }

      @Override
      public void onCancel() {
        if (shareListener != null) {
          shareListener.onShareCanceled(getId(), params.get("SHARE_TYPE"));
        }
      }
    });
  }

  @Override
  public String getDisplayName() {
    return AppContextHolder.getAppContext().getString(R.string.qq);
  }

  @Override
  public String getAppName() {
    return AppContextHolder.getAppContext().getString(R.string.qq);
  }
}
