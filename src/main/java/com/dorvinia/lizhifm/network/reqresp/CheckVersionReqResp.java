/*
 * Couples a CheckVersionRequest with a CheckVersionResponse, exposing each under its base type for
 * the shared networking code.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.CheckVersionRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.CheckVersionResponse;

public final class CheckVersionReqResp extends ReqResp {
  private final CheckVersionRequest request = new CheckVersionRequest();
  private final CheckVersionResponse response = new CheckVersionResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    // The same response object is returned on every call, so earlier results stay visible through
    // it.
    return response;
  }
}
