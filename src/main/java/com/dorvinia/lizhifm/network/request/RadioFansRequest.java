/*
 * Encodes a fans page request: radioId, a start offset and count. Paging moves start by count;
 * with count 20 that gives start 0, then 20, then 40.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.RadioProtos;

/** Op 60: the radio whose fans are asked for, from start, count at a time. */
public final class RadioFansRequest extends BaseRequest {
  public long radioId;
  public int start;
  public int count;

  @Override
  public byte[] encode() {
    return RadioProtos.RequestRadioFans.newBuilder().setHead(buildHead()).setRadioId(radioId).setStart(start)
        .setCount(count).buildPartial().toByteArray();
  }
}
