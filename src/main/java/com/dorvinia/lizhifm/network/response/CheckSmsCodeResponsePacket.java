/*
 * Parses the SMS code check answer into response. Bytes that don't parse throw IOException before
 * the field is assigned.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.AccountProtos;

import java.io.IOException;

public final class CheckSmsCodeResponsePacket extends BaseResponse {
  public AccountProtos.ResponseCheckSmsCode response;

  @Override
  public void decode(byte[] data) throws IOException {
    response = AccountProtos.ResponseCheckSmsCode.parseFrom(data);
  }
}
