/*
 * Bundles a ProgramListReq and a ProgramListResp into one ReqResp, both created at construction
 * and never replaced.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ProgramListReq;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ProgramListResp;

public final class ProgramListReqResp extends ReqResp {
  private final ProgramListReq request = new ProgramListReq();
  /**
   * Final, so getResponse never returns null for this instance.
   */
  private final ProgramListResp response = new ProgramListResp();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
