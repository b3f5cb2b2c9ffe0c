/*
 * Encodes a program list request for radioId, asking for totalCount items of the given type.
 * ownerRadioId is always sent, and performanceId is added when present.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SubAppProtos;

/** Asks for the newest totalCount programs of a radio (op 55, type 1). */
public final class ProgramListReq extends BaseRequest {
  public long radioId;
  public int totalCount;
  public String performanceId;
  public int type;
  public long ownerRadioId;

  @Override
  public byte[] encode() {
    SubAppProtos.RequestProgramList.Builder builder = SubAppProtos.RequestProgramList.newBuilder().setHead(buildHead())
        .setRadioId(radioId).setTotalCount(totalCount).setType(type).setOwnerRadioId(ownerRadioId);
    // performanceId is optional. A null leaves it out instead of reaching the protobuf setter,
    // which rejects null.
    if (performanceId != null) {
      builder.setPerformanceId(performanceId);
    }
    return builder.buildPartial().toByteArray();
  }
}
