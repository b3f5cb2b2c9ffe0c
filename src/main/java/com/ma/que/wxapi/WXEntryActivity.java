/*
 * One screen with three roles, chosen by the mode extra. It builds and sends a webpage share and
 * closes at once. It sends a sign-in request and stays open for the answer. With no mode, it lets
 * the WeChat API decode the intent it was launched with. Answers arrive through handleIntent, in
 * onCreate or onNewIntent, and reach onResp, which sets the result and closes the screen.
 */
package com.ma.que.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.share.ShareManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * The app's WeChat entry (the SDK wants it at <app package>.wxapi.WXEntryActivity): mode 1 sends a
 * share (the params as strings, "imageData" the thumbnail) to a chat (scene 0) or the moments (1);
 * mode 2 asks for a sign-in, whose answer comes back here from the WeChat app and is this screen's
 * result: {"err_code": 0 done, -2 cancelled; "code"}, or RESULT_CANCELED when no request went out.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  private IWXAPI api;

  public static Intent createIntent(Context context, int mode, int scene, Bundle data) {
    Intent intent = new Intent(context, WXEntryActivity.class);
    intent.putExtra("mode", mode);
    intent.putExtra("scene", scene);
    // The bundle is optional here, but mode 1 reads url, title, text and imageData from it.
    if (data != null) {
      intent.putExtra("data", data);
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One api instance, built with the app id from the share store's config, serves both sending
    // and receiving.
    api = WXAPIFactory.createWXAPI(this, ShareManager.getShareStore().getConfig(22).appId, true);
    int mode = getIntent().getIntExtra("mode", 0);
    if (mode == 1) {
      Bundle data = getIntent().getBundleExtra("data");
      WXWebpageObject page = new WXWebpageObject();
      page.webpageUrl = data.getString("url");
      WXMediaMessage message = new WXMediaMessage(page);
      message.title = data.getString("title");
      message.description = data.getString("text");
      message.thumbData = data.getByteArray("imageData");
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      // The current time gives each request its own transaction id.
      req.transaction = String.valueOf(System.currentTimeMillis());
      req.message = message;
      // The scene defaults to 0, a chat.
      req.scene = getIntent().getIntExtra("scene", 0);
      api.sendReq(req);
      // The share's outcome is not awaited; the screen closes as soon as the request is handed
      // over.
      finish();
    } else if (mode == 2) {
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "wechat_sdk_auth";
      // On success the screen stays up until the answer arrives through onNewIntent.
      if (!api.sendReq(req)) {
        setResult(RESULT_CANCELED);
        finish();
      }
    } else if (!api.handleIntent(getIntent(), this)) {
      // An intent the API does not handle closes the screen at once.
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the latest launch.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    // Only sign-in answers set a result; any other response just closes the screen with the
    // default result.
    if (resp instanceof SendAuth.Resp) {
      Intent data = new Intent();
      data.putExtra("err_code", resp.errCode);
      data.putExtra("code", ((SendAuth.Resp) resp).code);
      // RESULT_OK is set even when err_code is not 0, so callers must read err_code.
      setResult(RESULT_OK, data);
    }
    finish();
  }
}
