/*
 * Keeps a HideRadioRequestPacket and a HideRadioResponsePacket together so the network layer can
 * encode one and fill the other through ReqResp.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.HideRadioRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.HideRadioResponsePacket;

public final class HideRadioReqResp extends ReqResp {
  private final HideRadioRequestPacket request = new HideRadioRequestPacket();
  /**
   * Created eagerly with the instance, so getResponse never yields null.
   */
  private final HideRadioResponsePacket response = new HideRadioResponsePacket();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
