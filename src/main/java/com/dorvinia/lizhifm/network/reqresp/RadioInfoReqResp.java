/*
 * Couples a RadioInfoRequest with a RadioInfoResponse, exposing each through the ReqResp getters
 * under its base type.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RadioInfoRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RadioInfoResponse;

public final class RadioInfoReqResp extends ReqResp {
  private final RadioInfoRequest request = new RadioInfoRequest();
  private final RadioInfoResponse response = new RadioInfoResponse();

  @Override
  public BaseRequest getRequest() {
    // Returned by reference, so edits made through it are encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
