/*
 * Supplies the ReqResp contract for the CDN host exchange by returning a fixed
 * CdnHostRequestPacket and CdnHostResponse pair owned by this instance.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.CdnHostRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.CdnHostResponse;

public final class CdnHostReqResp extends ReqResp {
  private final CdnHostRequestPacket request = new CdnHostRequestPacket();
  private final CdnHostResponse response = new CdnHostResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    // Always this instance's own object; a fresh exchange needs a new CdnHostReqResp.
    return response;
  }
}
