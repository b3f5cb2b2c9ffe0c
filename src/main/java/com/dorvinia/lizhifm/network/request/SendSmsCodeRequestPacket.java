package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.AccountProtos;

public final class SendSmsCodeRequestPacket extends BaseRequest {
  public String phoneNumber;

  @Override
  public byte[] encode() {
    AccountProtos.RequestSendSmsCode.Builder builder = AccountProtos.RequestSendSmsCode.newBuilder().setHead(buildHead());
    if (phoneNumber != null) {
      builder.setPhoneNumber(phoneNumber);
    }
    return builder.buildPartial().toByteArray();
  }
}
