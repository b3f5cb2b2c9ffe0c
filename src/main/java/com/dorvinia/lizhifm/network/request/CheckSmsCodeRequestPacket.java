/*
 * Encodes an SMS code check for a phone number. The getToken flag is always sent, whatever its
 * value.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.AccountProtos;

public final class CheckSmsCodeRequestPacket extends BaseRequest {
  public String phoneNumber;
  public String smsCode;
  public boolean getToken;

  @Override
  public byte[] encode() {
    AccountProtos.RequestCheckSmsCode.Builder builder =
        AccountProtos.RequestCheckSmsCode.newBuilder().setHead(buildHead()).setGetToken(getToken);
    // The phone number and the code are each set only when non-null, because protobuf string
    // setters reject null. A null simply leaves that field unset.
    if (phoneNumber != null) {
      builder.setPhoneNumber(phoneNumber);
    }
    if (smsCode != null) {
      builder.setSmsCode(smsCode);
    }
    return builder.buildPartial().toByteArray();
  }
}
