/*
 * Pairs the request packet a scene encodes and sends with the response packet the transport
 * decodes the answer into.
 */
package com.dorvinia.lizhifm.network;

import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;

/** One exchange with the server: the request packet sent and the response packet filled in. */
public abstract class ReqResp {
  public abstract BaseRequest getRequest();

  public abstract BaseResponse getResponse();
}
