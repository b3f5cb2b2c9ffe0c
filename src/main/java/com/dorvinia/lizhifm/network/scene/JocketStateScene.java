/*
 * Writes userId into the request at dispatch and sends it under op 87; nothing is stored locally.
 * The answer stays in reqResp for the caller. onResponse only forwards the error values and this
 * scene to callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.JocketStateReqResp;
import com.dorvinia.lizhifm.network.request.JocketStateRequestPacket;

/** Op 87: the state between the user and the other one of a chat; the chat reads the answer's flags. */
public final class JocketStateScene extends NetworkScene implements ResponseHandler {
  public final JocketStateReqResp reqResp = new JocketStateReqResp();
  /**
   * Set once; every doScene sends this same id.
   */
  private final long userId;

  public JocketStateScene(long userId) {
    this.userId = userId;
  }

  @Override
  public int doScene() {
    ((JocketStateRequestPacket) reqResp.getRequest()).userId = userId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 87;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
