/*
 * Subclasses parse the answer bytes into a protobuf field, and malformed bytes throw IOException.
 */
package com.dorvinia.lizhifm.network.response;

import java.io.IOException;

/** A response body: reads the protobuf bytes the server answered with. */
public abstract class BaseResponse {
  public abstract void decode(byte[] data) throws IOException;
}
