/*
 * Pairs a RadioExposureRequest with a RadioExposureResponse; the generic send path sees them only
 * as BaseRequest and BaseResponse.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RadioExposureRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RadioExposureResponse;

public final class RadioExposureReqResp extends ReqResp {
  private final RadioExposureRequest request = new RadioExposureRequest();
  private final RadioExposureResponse response = new RadioExposureResponse();

  @Override
  public BaseRequest getRequest() {
    // Callers set request fields on this returned object before it is encoded.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
