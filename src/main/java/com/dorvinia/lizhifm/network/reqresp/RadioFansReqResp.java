/*
 * Groups a RadioFansRequest and a RadioFansResponse into one ReqResp, both created once and
 * returned unchanged.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RadioFansRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RadioFansResponse;

public final class RadioFansReqResp extends ReqResp {
  private final RadioFansRequest request = new RadioFansRequest();
  /**
   * Fixed for this instance, so a new exchange needs a new object.
   */
  private final RadioFansResponse response = new RadioFansResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
