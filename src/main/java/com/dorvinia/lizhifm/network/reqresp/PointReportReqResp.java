/*
 * Wraps a PointReportRequest and a PointReportResponse as one ReqResp, both allocated once and
 * exposed under their base types.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.PointReportRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.PointReportResponse;

public final class PointReportReqResp extends ReqResp {
  private final PointReportRequest request = new PointReportRequest();
  private final PointReportResponse response = new PointReportResponse();

  @Override
  public BaseRequest getRequest() {
    // The same request object comes back on every call, so fields stay shared.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
