/*
 * Couples a ProgramPublishRequest with a ProgramPublishResponse and hands them to the generic
 * networking code through the ReqResp getters.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ProgramPublishRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ProgramPublishResponse;

public final class ProgramPublishReqResp extends ReqResp {
  private final ProgramPublishRequest request = new ProgramPublishRequest();
  private final ProgramPublishResponse response = new ProgramPublishResponse();

  @Override
  public BaseRequest getRequest() {
    // Same object on every call, so callers fill its fields before it is encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
