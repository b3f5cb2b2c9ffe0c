/*
 * Ties a SearchRadioRequest to a SearchRadioResponse so the network layer can encode one and fill
 * the other through ReqResp.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.SearchRadioRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.SearchRadioResponse;

public final class SearchRadioReqResp extends ReqResp {
  private final SearchRadioRequest request = new SearchRadioRequest();
  /**
   * Final field, so getResponse never yields null.
   */
  private final SearchRadioResponse response = new SearchRadioResponse();

  @Override
  public BaseRequest getRequest() {
    return request;
  }

  @Override
  public BaseResponse getResponse() {
    return response;
  }
}
