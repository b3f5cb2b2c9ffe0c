/*
 * Sends a request under op 16 with no fields set and leaves the answer in reqResp. onResponse
 * keeps nothing and only forwards the error values and this scene to callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.CdnHostReqResp;

/** Asks for the CDN hosts to test; CdnChecker reads the answer from {@link #reqResp}. */
public final class CdnHostScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 16;
  public final CdnHostReqResp reqResp = new CdnHostReqResp();

  @Override
  public int doScene() {
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
