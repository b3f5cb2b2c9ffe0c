/*
 * Fills the request with count and programId in the constructor, so doScene only dispatches it
 * under op 420. Nothing is stored from the answer. onResponse forwards the error values and this
 * scene to callback, and callers read the result from reqResp.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.PointReportReqResp;
import com.dorvinia.lizhifm.network.request.PointReportRequest;

/** Reports a change of the sub app's points (op 420); the answer is the balance after it. */
public final class PointReportScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 420;
  public final PointReportReqResp reqResp = new PointReportReqResp();

  /**
   * count is stored as given; nothing here checks its sign or range.
   */
  public PointReportScene(int count, long programId) {
    PointReportRequest request = (PointReportRequest) reqResp.getRequest();
    request.count = count;
    request.programId = programId;
  }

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
