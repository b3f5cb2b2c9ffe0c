/*
 * Encodes a version check carrying only the head and checkType. The value is passed through
 * unchanged, so the caller picks it.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.UpdateProtos;

/** Asks whether a newer version of the app is out; checkType 1 is the home screen's own check, 0 the user's. */
public final class CheckVersionRequest extends BaseRequest {
  public int checkType;

  @Override
  public byte[] encode() {
    return UpdateProtos.RequestCheckVersion.newBuilder().setHead(buildHead()).setCheckType(checkType)
        .buildPartial().toByteArray();
  }
}
