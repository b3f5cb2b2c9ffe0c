/*
 * Builds the request in the constructor, then dispatches it under op 55. On rcode 0, every program
 * in the answer is saved under the radio id read back from the request rather than taken from the
 * answer. The six-argument constructor only delegates. The callback always runs last, after the
 * saves.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ProgramListReqResp;
import com.dorvinia.lizhifm.network.request.ProgramListReq;
import com.dorvinia.lizhifm.network.response.ProgramListResp;

/**
 * Asks for the newest totalCount programs of a radio (op 55, type 1) and saves those sent, so the
 * radio's lists and its playlist read them from the programs table.
 */
public final class ProgramListScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 55;
  public final ProgramListReqResp task = new ProgramListReqResp();

  public ProgramListScene(long radioId, int totalCount, String performanceId, int type, long ownerRadioId) {
    // All five values go straight into the request and doScene adds nothing, so the scene sends
    // exactly what was passed here.
    ProgramListReq request = (ProgramListReq) task.getRequest();
    request.radioId = radioId;
    request.totalCount = totalCount;
    request.performanceId = performanceId;
    request.type = type;
    request.ownerRadioId = ownerRadioId;
  }

  /** The last argument (false in every caller) is not sent. */
  public ProgramListScene(long radioId, int totalCount, String performanceId, int type, long ownerRadioId, boolean reverse) {
    this(radioId, totalCount, performanceId, type, ownerRadioId);
  }

  @Override
  public int doScene() {
    return dispatch(task, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    SubAppProtos.ProgramListResponse response = ((ProgramListResp) task.getResponse()).response;
    if (errType == 0 && response != null && response.rcode == 0) {
      // Read back from the request, so each saved program is keyed by the radio that was asked
      // for.
      long radioId = ((ProgramListReq) task.getRequest()).radioId;
      // An empty list saves nothing, and nothing here removes earlier rows for the radio.
      for (ModelProtos.ProgramPbMessage program : response.getPrograms()) {
        AppComponents.getStorage().programStorage.saveProgram(radioId, program);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
