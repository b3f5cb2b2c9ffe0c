/*
 * Requests one radio by id. On an answer of type 0 that holds a radio, the radio is saved, and its
 * group is saved too when present. The callback always hears the end.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.SubAppProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RadioInfoReqResp;
import com.dorvinia.lizhifm.network.request.RadioInfoRequest;
import com.dorvinia.lizhifm.network.response.RadioInfoResponse;

import java.util.Collections;

/**
 * Asks for a radio's details (op 54); a known radio (type 0) is saved, and its group with it. The
 * second argument of the constructor (null in every caller) is not sent.
 */
public final class RadioInfoScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 54;
  public final RadioInfoReqResp sceneRequest = new RadioInfoReqResp();
  /**
   * Public, so a listener can tell which radio an ended scene asked for.
   */
  public final long radioId;

  public RadioInfoScene(long radioId, String performanceId) {
    this.radioId = radioId;
  }

  @Override
  public int doScene() {
    ((RadioInfoRequest) sceneRequest.getRequest()).radioId = radioId;
    return dispatch(sceneRequest, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    SubAppProtos.RadioInfoResult result = ((RadioInfoResponse) sceneRequest.getResponse()).result;
    // result.type decides success here, not an rcode; any non-zero type saves nothing.
    if (errType == 0 && result != null && result.type == 0 && result.hasRadio()) {
      AppComponents.getStorage().radioStorage.saveRadioInfo(result.radio);
      if (result.hasSns()) {
        // saveSimpleSnsList takes a list, so the single group is wrapped in an immutable
        // one-element list.
        AppComponents.getStorage().snsStorage.saveSimpleSnsList(Collections.singletonList(result.sns));
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
