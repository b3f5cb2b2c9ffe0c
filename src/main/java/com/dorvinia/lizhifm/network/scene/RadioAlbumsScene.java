/*
 * Requests a page of albums for one radio. All five constructor values are copied unchanged into
 * the request at dispatch time. On a successful answer, each returned album is saved under
 * radioId, and then the callback hears the end whether or not anything was saved.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RadioAlbumsReqResp;
import com.dorvinia.lizhifm.network.request.RadioAlbumsRequest;
import com.dorvinia.lizhifm.network.response.RadioAlbumsResponse;

/** Gets a page of a radio's albums; the albums are saved under the radio. */
public final class RadioAlbumsScene extends NetworkScene implements ResponseHandler {
  /**
   * This is the same number RadioListScene returns from getOp.
   */
  public static final int OP = 55;
  public final RadioAlbumsReqResp reqResp = new RadioAlbumsReqResp();
  private final long radioId;
  private final int count;
  private final String performanceId;
  private final int type;
  private final long ownerRadioId;

  public RadioAlbumsScene(long radioId, int count, String performanceId, int type, long ownerRadioId) {
    this.radioId = radioId;
    this.count = count;
    this.performanceId = performanceId;
    this.type = type;
    this.ownerRadioId = ownerRadioId;
  }

  @Override
  public int doScene() {
    RadioAlbumsRequest request = (RadioAlbumsRequest) reqResp.getRequest();
    request.radioId = radioId;
    request.count = count;
    request.performanceId = performanceId;
    request.type = type;
    request.ownerRadioId = ownerRadioId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    RadioProtos.ResponseRadioAlbums response = ((RadioAlbumsResponse) reqResp.getResponse()).response;
    // rcode counts only when hasRcode is true, so an answer without an rcode saves nothing.
    if (errType == 0 && response != null && response.hasRcode() && response.rcode == 0) {
      for (ModelProtos.AlbumPbMessage album : response.getAlbums()) {
        // Albums are saved under the radioId that was asked for, not under ownerRadioId. An empty
        // album list saves nothing but still passes as success.
        AppComponents.getStorage().albumStorage.saveAlbumDetail(radioId, album);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
