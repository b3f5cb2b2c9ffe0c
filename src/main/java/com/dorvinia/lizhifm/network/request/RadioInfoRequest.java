/*
 * Encodes a radio info request carrying the shared head and one radioId, serialized with
 * buildPartial into protobuf bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SubAppProtos;

/** Asks for a radio's details (op 54). */
public final class RadioInfoRequest extends BaseRequest {
  public long radioId;

  @Override
  public byte[] encode() {
    return SubAppProtos.RequestRadioInfo.newBuilder().setHead(buildHead()).setRadioId(radioId).buildPartial().toByteArray();
  }
}
