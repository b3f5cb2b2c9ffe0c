/*
 * Keeps a SpecialRequest and a SpecialResponse together and returns them through the ReqResp
 * getters as their base types.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.SpecialRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.SpecialResponse;

public final class SpecialReqResp extends ReqResp {
  private final SpecialRequest request = new SpecialRequest();
  private final SpecialResponse response = new SpecialResponse();

  @Override
  public BaseRequest getRequest() {
    // Returned by reference, so caller edits persist until encoding.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
