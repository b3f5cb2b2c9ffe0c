/*
 * Pairs an AddFriendRequestPacket with an AddFriendResponse for one exchange; both are built with
 * the instance and reached only through the ReqResp getters.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.AddFriendRequestPacket;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.AddFriendResponse;

public final class AddFriendReqResp extends ReqResp {
  private final AddFriendRequestPacket request = new AddFriendRequestPacket();
  private final AddFriendResponse response = new AddFriendResponse();

  @Override
  public BaseRequest getRequest() {
    // Returns the same object on every call, so edits made through it persist.
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
