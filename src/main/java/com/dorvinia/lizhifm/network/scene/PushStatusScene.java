/*
 * Sends the push type in a one-field request and ends the scene as soon as any answer or error
 * comes back; nothing is stored.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.PushStatusReqResp;
import com.dorvinia.lizhifm.network.request.PushStatusRequestPacket;

/** Reports the push status at start-up; the answer carries nothing the app reads. */
public final class PushStatusScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 11;
  public final PushStatusReqResp reqResp = new PushStatusReqResp();
  private final int pushType;

  public PushStatusScene(int pushType) {
    this.pushType = pushType;
  }

  @Override
  public int doScene() {
    ((PushStatusRequestPacket) reqResp.getRequest()).pushType = pushType;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    // Errors pass straight to the callback; this class makes no retry.
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
