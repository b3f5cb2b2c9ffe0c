// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): a request to
// the WeChat app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
  public String transaction;
}
