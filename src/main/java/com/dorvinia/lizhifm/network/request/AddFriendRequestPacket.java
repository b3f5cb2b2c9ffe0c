/*
 * Encodes an add-friend request: the shared head from buildHead, then the asked type and the
 * target user's id, as protobuf bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UserProtos;

/** Op 85: the user asked to be a friend, and how (the chat asks with type 1). */
public final class AddFriendRequestPacket extends BaseRequest {
  public int type;
  public long userId;

  @Override
  public byte[] encode() {
    return UserProtos.RequestAddFriend.newBuilder().setHead(buildHead()).setType(type).setUserId(userId)
        .buildPartial().toByteArray();
  }
}
