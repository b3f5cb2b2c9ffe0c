/*
 * Publishes an upload as a program. doScene copies the upload, type and finish flag into the
 * shared request and dispatches it with this scene as handler. On success, onResponse writes the
 * server's program id into the upload, rewrites the upload's stored row and queues one
 * AddAlbumProgramScene for each album id. The callback hears the end whether or not the publish
 * succeeded.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ProgramPublishReqResp;
import com.dorvinia.lizhifm.network.request.ProgramPublishRequest;
import com.dorvinia.lizhifm.network.response.ProgramPublishResponse;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/**
 * Op 40: an upload made a program of its radio; a taken one keeps the program's id in its row, and
 * the program is filed under the upload's albums (op 63).
 */
public final class ProgramPublishScene extends NetworkScene implements ResponseHandler {
  /**
   * Holds both the request filled in doScene and the response read in onResponse; it is public, so
   * the answer stays readable through the scene.
   */
  public final ProgramPublishReqResp sceneData = new ProgramPublishReqResp();
  private final Upload upload;
  private final int type;
  private final boolean finish;

  public ProgramPublishScene(Upload upload, int type, boolean finish) {
    this.upload = upload;
    this.type = type;
    this.finish = finish;
  }

  @Override
  public int doScene() {
    ProgramPublishRequest request = (ProgramPublishRequest) sceneData.getRequest();
    request.upload = upload;
    request.type = type;
    request.finishAfter = finish;
    return dispatch(sceneData, this);
  }

  @Override
  public int getOp() {
    return 40;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    ProtoModels.ProgramPublishResult result = ((ProgramPublishResponse) sceneData.getResponse()).result;
    // All five checks must pass: no transport error, a parsed result, server code 0, a result
    // body, and an upload id above 0. An upload whose id is 0 or less gets no program id and no
    // album filing, even when the server accepted it.
    if (errType == 0 && result != null && result.code == 0 && result.hasResult() && upload.id > 0) {
      // The id is set before replaceUpload, so both the stored row and the album scenes carry it.
      upload.programId = result.result.id;
      AppComponents.getStorage().uploadStorage.replaceUpload(upload);
      if (upload.albumIds != null) {
        for (Long albumId : upload.albumIds) {
          // Each album gets its own scene with type 1. A null album list files nothing, and a
          // duplicate id sends a duplicate scene.
          AppComponents.getNetSceneQueue().send(new AddAlbumProgramScene(upload.programId, albumId, 1));
        }
      }
    }
    // This runs on every path, so the caller hears the end even when the publish failed.
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
