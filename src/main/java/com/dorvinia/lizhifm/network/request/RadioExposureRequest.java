/*
 * Encodes an exposure report listing radio ids. Each id in radioIds is appended, in list order, to
 * the repeated field.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ServiceProtos;

import java.util.List;

public final class RadioExposureRequest extends BaseRequest {
  public List<Long> radioIds;

  @Override
  public byte[] encode() {
    ServiceProtos.RequestRadioExposure.Builder builder = ServiceProtos.RequestRadioExposure.newBuilder()
        .setHead(buildHead());
    // radioIds must be non-null. An empty list sends only the head.
    for (Long radioId : radioIds) {
      builder.addRadioIds(radioId);
    }
    return builder.buildPartial().toByteArray();
  }
}
