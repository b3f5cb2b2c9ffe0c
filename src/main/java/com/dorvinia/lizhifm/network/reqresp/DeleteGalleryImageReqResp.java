/*
 * Carries a DeleteGalleryImageRequestPacket and a DeleteGalleryImageResponsePacket as one ReqResp
 * unit, both allocated at construction and fixed for the instance's life.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.DeleteGalleryImageRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.DeleteGalleryImageResponsePacket;

public final class DeleteGalleryImageReqResp extends ReqResp {
  private final DeleteGalleryImageRequestPacket request = new DeleteGalleryImageRequestPacket();
  private final DeleteGalleryImageResponsePacket response = new DeleteGalleryImageResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    // Same object on every call, so one instance serves one exchange's results.
    return response;
  }
}
