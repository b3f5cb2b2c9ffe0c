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
    return RadioProtos.RequestRadioAlbums.newBuilder().setHead(buildHead()).setRadioId(radioId).setCount(count)
        .setPerformanceId(performanceId).setType(type).setOwnerRadioId(ownerRadioId).buildPartial().toByteArray();
  }
}
