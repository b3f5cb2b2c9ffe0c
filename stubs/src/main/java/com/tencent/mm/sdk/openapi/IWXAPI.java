// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package), which shares
// to WeChat and signs a user in through the WeChat client app. A plain stand-in: the WeChat app is
// not installed, so no request goes out and no answer comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** The WeChat app as the SDK sees it. */
public interface IWXAPI {
  boolean isWXAppInstalled();

  boolean isWXAppSupportAPI();

  /** Sends a request to the WeChat app; false when it did not go out. */
  boolean sendReq(BaseReq req);

  /** Hands a result the WeChat app sent back to the handler; false when the intent holds none. */
  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
