/*
 * Sends a barrage request for an id with a mode, a limit and fixed retry and timeout settings,
 * then reports completion. doScene copies all five fields into the request packet and dispatches
 * with this scene as handler. onResponse only logs and hands the result to the callback, storing
 * nothing locally.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.info.ProgramProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.BarrageReqResp;
import com.dorvinia.lizhifm.network.request.BarrageRequestPacket;
import com.dorvinia.lizhifm.network.response.BarrageResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * 请求弹幕
 */
public final class RequestBarrageScene extends NetworkScene implements ResponseHandler {
  public BarrageReqResp request;

  public long id;
  public int limit;

  public int mode;
  /**
   * Set by the constructor to 5 retries and 3000 ms and copied into the packet by doScene. Because
   * these fields are public, a caller may change them before doScene runs.
   */
  public int maxRetries;
  public int timeoutMs;

  public RequestBarrageScene(long id, int mode,int limit) {
    request = new BarrageReqResp();

    this.id = id;

    this.maxRetries = 5;
    this.timeoutMs = 3000;

    this.mode = mode;
    this.limit = limit;
  }

  @Override
  public int doScene() {
    BarrageRequestPacket request = (BarrageRequestPacket) this.request.getRequest();
    request.id = id;
    request.maxRetries = maxRetries;
    request.timeoutMs = timeoutMs;
    request.mode = mode;
    request.limit = limit;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 150;
  }

  /**
   * Overrides the scene timeout to 10 * 1000 = 10000 ms, which is separate from the 3000 ms
   * timeoutMs sent inside the packet.
   */
  @Override
  protected long getTimeout() {
    return 10 * 1000;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    Logger.debug("ITRequestBarrageScene onResponse errType=%s,errCode=%s", errType,errCode);
    // Only errType 0 with a non-null reply reads the packet; the scene ends through the callback
    // in every case.
    if (errType == 0 && response != null) {
      BarrageResponsePacket packet = (BarrageResponsePacket) response.getResponse();
      ProgramProtos.ResponseBarrage barrage = packet.response;
      if(barrage != null) {
        int barrageCount = barrage.barrageCount;
      }
    }
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
