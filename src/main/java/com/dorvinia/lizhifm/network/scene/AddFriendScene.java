/*
 * Sends a friend request for targetId with the given type. When the transport succeeds and the
 * server's rcode allows it, the friend is recorded locally. The request packet is filled only in
 * doScene. onResponse always reports back through callback, whether or not storage changed.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.UserProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.AddFriendReqResp;
import com.dorvinia.lizhifm.network.request.AddFriendRequestPacket;
import com.dorvinia.lizhifm.network.response.AddFriendResponse;

/** Op 85: asks for a user as a friend; added (rcode 0) or a friend already (1), the user is kept as one. */
public final class AddFriendScene extends NetworkScene implements ResponseHandler {
  /**
   * Holds the packet that doScene fills; onResponse reads the answer through the ReqResp it is
   * handed.
   */
  public final AddFriendReqResp reqResp = new AddFriendReqResp();
  public final long targetId;
  private final int type;

  /** The chat asks with type 1 and flag 0; the flag is not sent. */
  public AddFriendScene(int type, long targetId, int flag) {
    this.type = type;
    this.targetId = targetId;
  }

  @Override
  public int doScene() {
    AddFriendRequestPacket request = (AddFriendRequestPacket) reqResp.getRequest();
    request.type = type;
    request.userId = targetId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 85;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    if (errType == 0) {
      UserProtos.AddFriendResult result = ((AddFriendResponse) reqResp.getResponse()).protoResponse;
      if (result.rcode == 0 || result.rcode == 1) {
        AppComponents.getStorage().friendStorage.addFriend(targetId);
      }
    }
    // Runs after the storage write, so a listener already sees the friend stored; it also runs on
    // every error.
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
