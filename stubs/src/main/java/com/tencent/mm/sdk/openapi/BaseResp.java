// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): the WeChat
// app's answer; errCode 0 is done, -2 cancelled by the user.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
  public int errCode;
}
