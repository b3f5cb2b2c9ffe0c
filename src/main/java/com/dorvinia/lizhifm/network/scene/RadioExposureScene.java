/*
 * Sends the ids of the shown radios in one request and hands the result straight to the callback.
 * The answer is left in reqResp for whoever holds the scene to read.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RadioExposureReqResp;
import com.dorvinia.lizhifm.network.request.RadioExposureRequest;

import java.util.List;

/** Tells the server which radios a list showed; the answer carries those radios' details. */
public final class RadioExposureScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 70;
  public final RadioExposureReqResp reqResp = new RadioExposureReqResp();
  /**
   * The list is kept by reference and handed to the request as it is, so changes made to it before
   * doScene runs are what gets sent.
   */
  private final List<Long> radioIds;

  public RadioExposureScene(List<Long> radioIds) {
    this.radioIds = radioIds;
  }

  @Override
  public int doScene() {
    ((RadioExposureRequest) reqResp.getRequest()).radioIds = radioIds;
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
