/*
 * Couples a UserProfileRequestPacket with a UserProfileResponsePacket so one object carries both
 * halves of the exchange for the networking code.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.UserProfileRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.UserProfileResponsePacket;

public final class UserProfileReqResp extends ReqResp {
  private final UserProfileRequestPacket request = new UserProfileRequestPacket();
  private final UserProfileResponsePacket response = new UserProfileResponsePacket();

  @Override
  public BaseRequest getRequest() {
    // Returns the same request object on every call, so edits made through it persist.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
