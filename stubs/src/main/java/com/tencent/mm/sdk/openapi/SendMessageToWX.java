// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): a message to
// share, to a chat (scene 0) or the moments (scene 1).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
  public static class Req extends BaseReq {
    public WXMediaMessage message;
    public int scene;
  }
}
