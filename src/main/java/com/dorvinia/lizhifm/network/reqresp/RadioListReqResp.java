/*
 * Holds one RadioListRequest and one RadioListResponse for a single exchange, both final and
 * allocated at construction.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RadioListRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RadioListResponse;

public final class RadioListReqResp extends ReqResp {
  private final RadioListRequest request = new RadioListRequest();
  private final RadioListResponse response = new RadioListResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    // Same object on every call, so earlier results stay visible through it.
    return response;
  }
}
