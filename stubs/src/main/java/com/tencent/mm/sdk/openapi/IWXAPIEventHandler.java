// Stands in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, the SDK's old package): told of
// the requests and answers the WeChat app sends back.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
  void onReq(BaseReq req);

  void onResp(BaseResp resp);
}
