/*
 * Encodes a request binding the account to a platform. The platform type is always sent, and share
 * info built from authInfo is added when one is given.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UserProtos;
import com.dorvinia.lizhifm.share.AuthInfo;

public final class BindPlatformRequestPacket extends BaseRequest {
  public int platformType;
  public AuthInfo authInfo;

  @Override
  public byte[] encode() {
    UserProtos.RequestBindPlatform.Builder builder =
        UserProtos.RequestBindPlatform.newBuilder().setHead(buildHead()).setPlatformType(platformType);
    // With a null authInfo the message carries only the head and platform type.
    if (authInfo != null) {
      builder.setShareInfo(authInfo.buildProto());
    }
    return builder.buildPartial().toByteArray();
  }
}
