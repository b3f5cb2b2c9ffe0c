/*
 * Pairs a ContributionRequest with a ContributionResponse; the generic send path reaches them only
 * through getRequest and getResponse.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ContributionRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ContributionResponse;

public final class ContributionReqResp extends ReqResp {
  private final ContributionRequest request = new ContributionRequest();
  private final ContributionResponse response = new ContributionResponse();

  @Override
  public BaseRequest getRequest() {
    // Returns the one request object, so repeated calls share its fields.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
