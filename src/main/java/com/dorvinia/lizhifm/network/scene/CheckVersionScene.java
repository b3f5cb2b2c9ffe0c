/*
 * Sends a request under op 10, with the caller's checkType written into it at dispatch time. The
 * answer stays in reqResp. onResponse stores nothing and just reports the outcome to callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.CheckVersionReqResp;
import com.dorvinia.lizhifm.network.request.CheckVersionRequest;

/** Asks the server for a newer version of the app; UpdateVersionUtil reads the answer. */
public final class CheckVersionScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 10;
  public final CheckVersionReqResp reqResp = new CheckVersionReqResp();
  private final int checkType;

  public CheckVersionScene(int checkType) {
    // Kept until doScene, which copies it into the CheckVersionRequest just before dispatch.
    this.checkType = checkType;
  }

  @Override
  public int doScene() {
    ((CheckVersionRequest) reqResp.getRequest()).checkType = checkType;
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
