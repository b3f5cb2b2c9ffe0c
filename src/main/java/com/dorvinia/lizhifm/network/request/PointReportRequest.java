/*
 * Encodes a point report: count is the change reported and programId ties it to a program. Both
 * are sent as given, so zero still goes out.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.SubAppProtos;

/** Reports a change of the sub app's point balance (op 420): a gain, or a program's download paid. */
public final class PointReportRequest extends BaseRequest {
  public int count;
  public long programId;

  @Override
  public byte[] encode() {
    return SubAppProtos.RequestPointReport.newBuilder().setHead(buildHead()).setCount(count).setProgramId(programId)
        .buildPartial().toByteArray();
  }
}
