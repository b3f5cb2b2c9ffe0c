/*
 * Runs a radio search for a keyword from an offset, passing performanceId, type and the
 * saveHistory flag through unchanged. On a successful answer, every radio found is saved into
 * radio storage. The list of results is not kept here; it stays in reqResp for whoever holds the
 * scene.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.SearchRadioReqResp;
import com.dorvinia.lizhifm.network.request.SearchRadioRequest;
import com.dorvinia.lizhifm.network.response.SearchRadioResponse;

/** Gets a page of the radios found for a keyword, from an offset; the radios found are saved. */
public final class SearchRadioScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 36;
  public final SearchRadioReqResp reqResp = new SearchRadioReqResp();
  private final String keyword;
  private final String performanceId;
  private final int type;
  private final int offset;
  /**
   * This is only forwarded to the server; this class keeps no history of its own.
   */
  private final boolean saveHistory;

  public SearchRadioScene(String keyword, String performanceId, int type, int offset, boolean saveHistory) {
    this.keyword = keyword;
    this.performanceId = performanceId;
    this.type = type;
    this.offset = offset;
    this.saveHistory = saveHistory;
  }

  @Override
  public int doScene() {
    SearchRadioRequest request = (SearchRadioRequest) reqResp.getRequest();
    request.keyword = keyword;
    request.performanceId = performanceId;
    request.type = type;
    // The offset is passed as given, so a further page needs a new scene with a larger offset.
    request.offset = offset;
    request.saveHistory = saveHistory;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    ServiceProtos.ResponseSearchRadio response = ((SearchRadioResponse) reqResp.getResponse()).pbResp;
    // hasRcode must be true before rcode counts, so an answer that lacks it saves nothing.
    if (errType == 0 && response != null && response.hasRcode() && response.rcode == 0) {
      for (ModelProtos.RadioPbMessage radio : response.getRadios()) {
        AppComponents.getStorage().radioStorage.saveRadioInfo(radio);
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
