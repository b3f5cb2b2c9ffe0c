/*
 * Adapts a subclass's request and response bodies to the ReqResp pair the transport reads, and
 * adds an op number and a type that is 1 unless overridden.
 */
package com.dorvinia.lizhifm.network;

import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;

/** An exchange written as a task that names its op and its request and response bodies. */
public abstract class NetTask extends ReqResp {
  protected abstract BaseRequest getRequestBody();

  protected abstract BaseResponse getResponseBody();

  public abstract int getOp();

  public int getType() {
    return 1;
  }

  @Override
  public BaseRequest getRequest() {
    return getRequestBody();
  }

  @Override
  public BaseResponse getResponse() {
    return getResponseBody();
  }
}
