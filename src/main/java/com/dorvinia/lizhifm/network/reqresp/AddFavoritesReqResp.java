/*
 * Binds an AddFavoritesRequestPacket to an AddFavoritesResponsePacket so the networking layer can
 * send one and fill the other through the ReqResp accessors.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.AddFavoritesRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.AddFavoritesResponsePacket;

public final class AddFavoritesReqResp extends ReqResp {
  /**
   * Created once with the instance; callers set its radioId through getRequest before it is
   * encoded.
   */
  private final AddFavoritesRequestPacket request = new AddFavoritesRequestPacket();
  private final AddFavoritesResponsePacket response = new AddFavoritesResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
