/*
 * Fetches one page of radios for a list key. On success, each radio is saved and its id is
 * appended under the key in a static map that every instance shares. That map outlives each scene
 * and keeps the order in which radios arrived across pages.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RadioListReqResp;
import com.dorvinia.lizhifm.network.request.RadioListRequest;
import com.dorvinia.lizhifm.network.response.RadioListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets one page of a page component's radio list, by the list's key. The radios are saved, and
 * the ids of the pages got so far are kept under the key (the first page starts the list anew).
 */
public final class RadioListScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 55;
  /** The radio ids of each list got so far, by key. */
  public static final HashMap<String, List<Long>> radioIds = new HashMap<>();
  public final RadioListReqResp reqResp = new RadioListReqResp();
  private final String key;
  private final int page;
  private final int count;

  public RadioListScene(String key, int page, int count) {
    this.key = key;
    this.page = page;
    this.count = count;
  }

  @Override
  public int doScene() {
    RadioListRequest request = (RadioListRequest) reqResp.getRequest();
    request.key = key;
    request.page = page;
    request.count = count;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    ServiceProtos.ResponseRadioList response = ((RadioListResponse) reqResp.getResponse()).pbResp;
    if (errType == 0 && response != null && response.hasRcode() && response.rcode == 0) {
      List<Long> ids = radioIds.get(key);
      // Page 0 always starts a fresh list, and so does a key not seen before. For example, page 0
      // with radios 7 and 9 gives [7, 9], and then page 1 with radio 4 gives [7, 9, 4].
      if (ids == null || page == 0) {
        ids = new ArrayList<>();
        radioIds.put(key, ids);
      }
      for (ModelProtos.RadioPbMessage radio : response.getRadios()) {
        AppComponents.getStorage().radioStorage.saveRadioInfo(radio);
        // Ids are appended as they arrive, so a radio returned on two pages appears twice.
        ids.add(radio.id);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
