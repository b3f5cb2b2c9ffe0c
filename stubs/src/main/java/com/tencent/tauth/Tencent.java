// Stands in for the Tencent Open SDK (QQ Connect, com.tencent.tauth.Tencent), which signs a user in
// with the QQ client app, calls the QQ open API and shares through the QQ app. A plain stand-in:
// the QQ client app is not installed and QQ's server can't be reached, so a sign-in or share ends
// cancelled and an API call ends with an I/O error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/** The SDK for one app id, holding the signed-in user's open id and token. */
public class Tencent {
  private Tencent() {}

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent();
  }

  public int login(Activity activity, String scope, IUiListener listener) {
    listener.onCancel();
    return 0;
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    listener.onCancel();
  }

  public void requestAsync(String url, Bundle params, String httpMethod, IRequestListener listener, Object state) {
    listener.onIOException(new IOException("QQ not reachable: " + url));
  }

  /**
   * Dropped here; the SDK keeps it.
   */
  public void setAccessToken(String accessToken, String expiresIn) {}

  public void setOpenId(String openId) {}

  /** Hands the QQ app's sign-in result to the listener; without one, the sign-in was cancelled. */
  public static void handleResultData(Intent data, IUiListener listener) {
    // data is ignored, so this always cancels; the SDK reads the result from it.
    listener.onCancel();
  }
}
