/*
 * Encodes a radio albums request. radioId, count, type and ownerRadioId are always set, and
 * performanceId is added only when non-null.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

public final class RadioAlbumsRequest extends BaseRequest {
  public long radioId;
  public int count;
  public String performanceId;
  public int type;
  public long ownerRadioId;

  @Override
  public byte[] encode() {
    RadioProtos.RequestRadioAlbums.Builder builder = RadioProtos.RequestRadioAlbums.newBuilder().setHead(buildHead())
        .setRadioId(radioId).setCount(count).setType(type).setOwnerRadioId(ownerRadioId);
    // The null check is needed because the generated protobuf setter throws on a null string.
    if (performanceId != null) {
      builder.setPerformanceId(performanceId);
    }
    return builder.buildPartial().toByteArray();
  }
}
