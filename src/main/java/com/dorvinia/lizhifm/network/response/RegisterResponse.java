/*
 * Decodes the body into a ResponseRegister held in proto; a parse failure throws before the field
 * is written.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.AccountProtos;

import java.io.IOException;

public final class RegisterResponse extends BaseResponse {
  public AccountProtos.ResponseRegister proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = AccountProtos.ResponseRegister.parseFrom(data);
  }
}
