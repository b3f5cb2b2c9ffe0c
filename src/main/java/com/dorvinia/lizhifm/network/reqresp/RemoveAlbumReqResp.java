/*
 * Bundles a RemoveAlbumRequest and a RemoveAlbumResponse as one ReqResp, created once and handed
 * out by both getters.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RemoveAlbumRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RemoveAlbumResponse;

public final class RemoveAlbumReqResp extends ReqResp {
  private final RemoveAlbumRequest request = new RemoveAlbumRequest();
  private final RemoveAlbumResponse response = new RemoveAlbumResponse();

  @Override
  public BaseRequest getRequest() {
    // The same request object comes back each time, so fields stay shared.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
