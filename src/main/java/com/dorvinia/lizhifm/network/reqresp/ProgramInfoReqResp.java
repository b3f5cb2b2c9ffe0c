/*
 * Pairs a ProgramInfoRequest with a ProgramInfoResponse, both final and returned by the ReqResp
 * overrides as BaseRequest and BaseResponse.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ProgramInfoRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ProgramInfoResponse;

public final class ProgramInfoReqResp extends ReqResp {
  private final ProgramInfoRequest request = new ProgramInfoRequest();
  private final ProgramInfoResponse response = new ProgramInfoResponse();

  @Override
  public BaseRequest getRequest() {
    // Returned by reference, so caller edits are the ones encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
