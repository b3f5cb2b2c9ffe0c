/*
 * Writes programId into the request at dispatch and sends it under op 57. On a good answer it
 * saves the program's radio first, then the program keyed by that radio's id. The callback always
 * runs last.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.WebProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ProgramInfoReqResp;
import com.dorvinia.lizhifm.network.request.ProgramInfoRequest;
import com.dorvinia.lizhifm.network.response.ProgramInfoResponse;

/**
 * Asks for a program's details (op 57); a known program (rcode 0) is saved with its radio and its
 * audio url. The second argument of the constructor ("" in every caller) is not sent.
 */
public final class ProgramInfoScene extends NetworkScene implements ResponseHandler {
  public final ProgramInfoReqResp reqResp = new ProgramInfoReqResp();
  private final long programId;

  public ProgramInfoScene(long programId, String performanceId) {
    this.programId = programId;
  }

  @Override
  public int doScene() {
    ((ProgramInfoRequest) reqResp.getRequest()).programId = programId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 57;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    WebProtos.ResponseProgramInfo response = ((ProgramInfoResponse) reqResp.getResponse()).proto;
    // If any check fails, both saves are skipped; the callback still runs.
    if (errType == 0 && response != null && response.rcode == 0 && response.hasProgram()) {
      // The radio is saved before the program. The program's key comes from program.radio.id, not
      // from any id sent with the request.
      AppComponents.getStorage().radioStorage.saveRadioInfo(response.program.radio);
      AppComponents.getStorage().programStorage.saveProgram(response.program.radio.id, response.program);
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
