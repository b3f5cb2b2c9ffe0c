/*
 * Groups a UserInfoRequest with a UserInfoResponse into one ReqResp, both built once at
 * construction.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.UserInfoRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.UserInfoResponse;

public final class UserInfoReqResp extends ReqResp {
  private final UserInfoRequest request = new UserInfoRequest();
  /**
   * Never reassigned, so a reused instance hands back the same response object.
   */
  private final UserInfoResponse response = new UserInfoResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
