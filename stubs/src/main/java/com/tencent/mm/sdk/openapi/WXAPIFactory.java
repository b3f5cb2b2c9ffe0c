// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): makes the
// SDK's handle. A plain stand-in: the WeChat app is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {
  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    // Answers false whatever is installed; the SDK's handle checks the device.
    return new IWXAPI() {
      @Override
      public boolean isWXAppInstalled() {
        return false;
      }

      @Override
      public boolean isWXAppSupportAPI() {
        return false;
      }

      @Override
      public boolean sendReq(BaseReq req) {
        return false;
      }

      @Override
      public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return false;
      }
    };
  }
}
