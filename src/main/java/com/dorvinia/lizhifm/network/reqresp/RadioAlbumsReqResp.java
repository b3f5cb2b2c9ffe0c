/*
 * Wraps a RadioAlbumsRequest and a RadioAlbumsResponse as one ReqResp, both built with the
 * instance and shared by every getter call.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RadioAlbumsRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RadioAlbumsResponse;

public final class RadioAlbumsReqResp extends ReqResp {
  private final RadioAlbumsRequest request = new RadioAlbumsRequest();
  private final RadioAlbumsResponse response = new RadioAlbumsResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    // Final and eager, so this is never null.
    return response;
  }
}
