/*
 * Wraps a SnsInfoRequest and a SnsInfoResponse as one ReqResp, both fixed for the life of the
 * instance.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.SnsInfoRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.SnsInfoResponse;

public final class SnsInfoReqResp extends ReqResp {
  private final SnsInfoRequest request = new SnsInfoRequest();
  private final SnsInfoResponse response = new SnsInfoResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    // Same object each call, so one instance serves one exchange.
    return response;
  }
}
