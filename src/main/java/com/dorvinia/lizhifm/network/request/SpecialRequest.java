/*
 * Encodes a special request, the shared head and specialId, serialized with buildPartial into
 * protobuf bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ProgramProtos;

/** Op 77: the special asked for. */
public final class SpecialRequest extends BaseRequest {
  public long specialId;

  @Override
  public byte[] encode() {
    return ProgramProtos.RequestSpecial.newBuilder().setHead(buildHead()).setSpecialId(specialId)
        .buildPartial().toByteArray();
  }
}
