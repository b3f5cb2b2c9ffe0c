/*
 * Parses the body into a ResponseUserInfo stored in proto; a failed parse throws and leaves proto
 * as is.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.info.WebProtos;

import java.io.IOException;

public final class UserInfoResponse extends BaseResponse {
  public WebProtos.ResponseUserInfo proto;

  @Override
  public void decode(byte[] data) throws IOException {
    proto = WebProtos.ResponseUserInfo.parseFrom(data);
  }
}
