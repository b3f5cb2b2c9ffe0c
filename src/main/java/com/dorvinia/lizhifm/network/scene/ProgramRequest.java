package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ProgramReqResp;
import com.dorvinia.lizhifm.network.request.ProgramRequestPacket;

/** Asks for a program's details (op 151); the answer carries nothing the app reads. */
public final class ProgramRequest extends NetworkScene implements ResponseHandler {
  public static final int OP = 151;
  public final ProgramReqResp reqResp = new ProgramReqResp();
  private final long programId;
  private final int type;

  public ProgramRequest(long programId, int type) {
    this.programId = programId;
    this.type = type;
  }

  @Override
  public int doScene() {
    ProgramRequestPacket request = (ProgramRequestPacket) reqResp.getRequest();
    request.programId = programId;
    request.type = type;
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
