/*
 * Ties a BindPlatformRequestPacket to a BindPlatformResponsePacket; the generic network code works
 * only with the BaseRequest and BaseResponse views returned here.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.BindPlatformRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.BindPlatformResponsePacket;

public final class BindPlatformReqResp extends ReqResp {
  private final BindPlatformRequestPacket request = new BindPlatformRequestPacket();
  /**
   * One response object per instance, so a reused instance hands back the same object again.
   */
  private final BindPlatformResponsePacket response = new BindPlatformResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
