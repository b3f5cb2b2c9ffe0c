/*
 * Encodes a program details request from programId and type, both copied straight into the message
 * after the shared head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ProgramProtos;

/** Asks for a program's details (op 151); type 0 from the player, 1 from a download. */
public final class ProgramRequestPacket extends BaseRequest {
  public long programId;
  public int type;

  @Override
  public byte[] encode() {
    return ProgramProtos.RequestProgram.newBuilder().setHead(buildHead()).setProgramId(programId).setType(type)
        .buildPartial().toByteArray();
  }
}
