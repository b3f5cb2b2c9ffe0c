/*
 * Asks for a page of a radio's fans by radio id, start offset and count. The scene ends on any
 * answer without storing anything, and the page stays in reqResp.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RadioFansReqResp;
import com.dorvinia.lizhifm.network.request.RadioFansRequest;

/** Op 60: a page of a radio's fans (the users keeping it as a favorite), read by the fans screen. */
public final class RadioFansScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 60;
  public final RadioFansReqResp reqResp = new RadioFansReqResp();
  private final long radioId;
  /**
   * start and count go to the server unchanged. The next page is a new scene whose start is raised
   * by the count: for example, start 0 with count 20, then start 20.
   */
  private final int start;
  private final int count;

  public RadioFansScene(long radioId, int start, int count) {
    this.radioId = radioId;
    this.start = start;
    this.count = count;
  }

  @Override
  public int doScene() {
    RadioFansRequest request = (RadioFansRequest) reqResp.getRequest();
    request.radioId = radioId;
    request.start = start;
    request.count = count;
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
