/*
 * Encodes a radio list request: a key plus page and count for paging, after the shared request
 * head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ServiceProtos;

public final class RadioListRequest extends BaseRequest {
  public String key;
  public int page;
  public int count;

  @Override
  public byte[] encode() {
    return ServiceProtos.RequestRadioList.newBuilder().setHead(buildHead())
        .setKey(key).setPage(page).setCount(count)
        .buildPartial().toByteArray();
  }
}
