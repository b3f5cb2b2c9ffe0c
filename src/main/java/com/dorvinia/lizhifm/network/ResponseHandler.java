/*
 * Receives dispatch's result with its op, error type, code and exchange.
 */
package com.dorvinia.lizhifm.network;

/** Gets a scene's answer from the transport, on the main thread. */
public interface ResponseHandler {
  void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp);
}
