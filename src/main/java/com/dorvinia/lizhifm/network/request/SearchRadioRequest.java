/*
 * Encodes a radio search with keyword, performanceId, type, offset and saveHistory. All are set
 * unconditionally, so both strings must be non-null before encode is called.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ServiceProtos;

public final class SearchRadioRequest extends BaseRequest {
  public String keyword;
  public String performanceId;
  public int type;
  public int offset;
  public boolean saveHistory;

  @Override
  public byte[] encode() {
    return ServiceProtos.RequestSearchRadio.newBuilder().setHead(buildHead()).setKeyword(keyword)
        .setPerformanceId(performanceId).setType(type).setOffset(offset).setSaveHistory(saveHistory)
        .buildPartial().toByteArray();
  }
}
