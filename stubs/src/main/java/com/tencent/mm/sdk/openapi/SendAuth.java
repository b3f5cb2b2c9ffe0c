// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): a sign-in
// asked of the WeChat app, answered with a code to trade for a token.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
  public static class Req extends BaseReq {
    public String scope;
    public String state;
  }

  public static class Resp extends BaseResp {
    public String code;
  }
}
