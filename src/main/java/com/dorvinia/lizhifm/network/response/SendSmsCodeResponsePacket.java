package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.AccountProtos;

import java.io.IOException;

public final class SendSmsCodeResponsePacket extends BaseResponse {
  public AccountProtos.ResponseSendSmsCode response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = AccountProtos.ResponseSendSmsCode.parseFrom(data);
  }
}
