/*
 * Fetches one program's details by id and type. The answer is stored only when the app holds no
 * playable urls for that program, either because the program is unknown or because its playUrls
 * are null. When the request was of type 0 and the player is on that program, playback is started
 * again after the save. The callback hears the end in every case.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.info.ProgramProtos;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ProgramReqResp;
import com.dorvinia.lizhifm.network.request.ProgramRequestPacket;
import com.dorvinia.lizhifm.network.response.ProgramResponsePacket;

/**
 * Asks for a program's details (op 151); a program that the app holds no audio url for is kept as
 * answered, with its url, and plays when it is the player's.
 */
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
    ProgramProtos.ResponseProgram answer = ((ProgramResponsePacket) this.reqResp.getResponse()).response;
    // This is read before the checks. A known program that already has playUrls is left as it is,
    // even when the server sent a copy.
    Program known = AppComponents.getStorage().programStorage.getProgram(programId);
    if (errType == 0 && answer != null && answer.rcode == 0 && answer.hasProgram()
        && (known == null || known.playUrls == null)) {
      // Worked out before saving. With a type other than 0, or with another program playing,
      // nothing starts.
      boolean playing = type == 0 && PlayerManager.getInstance().getPlayingProgramId() == programId;
      // The program is saved under the id of its radio, taken from the answer rather than from
      // programId.
      AppComponents.getStorage().programStorage.saveProgram(answer.program.radio.id, answer.program);
      if (playing) {
        // This is called only after saveProgram has run.
        PlayerManager.play(true);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
