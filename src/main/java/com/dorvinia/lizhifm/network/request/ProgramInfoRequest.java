/*
 * Encodes a program info request, the shared head and programId, turned into bytes with
 * buildPartial.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.WebProtos;

/** Asks for a program's details (op 57). */
public final class ProgramInfoRequest extends BaseRequest {
  public long programId;

  @Override
  public byte[] encode() {
    return WebProtos.RequestProgramInfo.newBuilder().setHead(buildHead()).setProgramId(programId).buildPartial()
        .toByteArray();
  }
}
