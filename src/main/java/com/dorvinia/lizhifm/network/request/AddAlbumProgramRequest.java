/*
 * Serializes a program id, an album id and an operation code into protobuf bytes; all three are
 * always set on the builder, zero included.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

public final class AddAlbumProgramRequest extends BaseRequest {
  public long programId;
  public long albumId;
  public int operation;

  @Override
  public byte[] encode() {
    return RadioProtos.RequestAddAlbumProgram.newBuilder().setHead(buildHead())
        .setProgramId(programId).setAlbumId(albumId).setOperation(operation)
        .buildPartial().toByteArray();
  }
}
