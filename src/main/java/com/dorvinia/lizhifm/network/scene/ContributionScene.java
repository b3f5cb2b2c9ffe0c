/*
 * Submits an upload under op 66. When the server accepts it, the returned program id is written
 * into the upload and its stored row is replaced. The request carries the upload and the
 * finishAfter flag. onResponse reads the answer from sceneData rather than from its argument, and
 * it always ends by calling callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.ContributionReqResp;
import com.dorvinia.lizhifm.network.request.ContributionRequest;
import com.dorvinia.lizhifm.network.response.ContributionResponse;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/** Op 66: an upload contributed to its radio; a taken one keeps the program's id in its row. */
public final class ContributionScene extends NetworkScene implements ResponseHandler {
  public final ContributionReqResp sceneData = new ContributionReqResp();
  private final Upload upload;
  private final boolean finish;

  /** The type is always 3 (a contribution); it is not sent. */
  public ContributionScene(Upload upload, int type, boolean finish) {
    this.upload = upload;
    this.finish = finish;
  }

  @Override
  public int doScene() {
    ContributionRequest request = (ContributionRequest) sceneData.getRequest();
    request.upload = upload;
    request.finishAfter = finish;
    return dispatch(sceneData, this);
  }

  @Override
  public int getOp() {
    return 66;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    ProtoModels.ContributionResult result = ((ContributionResponse) sceneData.getResponse()).result;
    // All five checks must pass. A transport error, a null result, a nonzero code, a missing
    // result message or an upload id of 0 or less leaves storage untouched.
    if (errType == 0 && result != null && result.code == 0 && result.hasResult() && upload.id > 0) {
      // Changes the caller's Upload object itself, so whoever holds it also sees programId change.
      upload.programId = result.result.id;
      AppComponents.getStorage().uploadStorage.replaceUpload(upload);
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
