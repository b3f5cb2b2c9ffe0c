/*
 * Tells the server the user does not want a recommended radio or ad, and prunes the matching local
 * recommendation rows. doScene sends radioId, reason, adId and hideType. On errType 0 and rcode 0,
 * onResponse deletes from the recommendad table when hideType is nonzero, then from
 * recommend_radio. Both deletes happen only when the recommend radio database is not null. The
 * caller's callback is told the scene ended on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.HideRadioReqResp;
import com.dorvinia.lizhifm.network.request.HideRadioRequestPacket;
import com.dorvinia.lizhifm.network.response.HideRadioResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.RecommendAdStorage;
import com.dorvinia.lizhifm.util.storage.RecommendRadioStorage;

/**
 * 不喜欢某个推荐节目
 */
public final class RequestHideRadioScene extends NetworkScene implements ResponseHandler {
    public HideRadioReqResp request;
    public long radioId;
    public String reason;
    public long adId;
    public int hideType;

  public RequestHideRadioScene(long radioId, String reason,long adId, int hideType) {
    request = new HideRadioReqResp();


    this.radioId = radioId;
    this.reason = reason;
    this.adId = adId;
    this.hideType = hideType;
  }

  @Override
  public int doScene() {
    HideRadioRequestPacket request = (HideRadioRequestPacket) this.request.getRequest();

    request.radioId = radioId;
    request.reason = reason;
    request.adId = adId;
    request.hideType = hideType;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 72;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    Logger.error("ITRequestHideRadioScene errType=%s,errCode=%s", errType,errCode);

      if (errType == 0 && response != null) {
          HideRadioResponsePacket packet = (HideRadioResponsePacket) response.getResponse();
          RadioProtos.ResponseHideRadio hr = packet.response;

          if(hr != null) {
              int rCode = hr.rcode;
              if(rCode == 0) {
                  RecommendRadioStorage rrs = AppComponents.getStorage().recommendRadioStorage;
                  long radioId = this.radioId;
                  long adId = this.adId;
                  // id starts as radioId and becomes adId only for hideType 4; it picks the
                  // recommendad rows to delete.
                  long id = radioId;
                  int hideType = this.hideType;
                  // Both deletes sit inside this null check, so with no recommend_radio database
                  // the ad rows are kept too.
                  if (rrs.database != null) {
                      // E.g. with radioId 5 and adId 9: hideType 4 deletes ad_id = 9 and radio_id
                      // = 5, hideType 3 deletes ad_id = 5 and radio_id = 5, and hideType 0 deletes
                      // only radio_id = 5.
                      if(hideType != 0) {
                          if(hideType == 4) {
                              id = adId;
                          }
                          RecommendAdStorage rrAds = AppComponents.getStorage().recommendAdStorage;
                          if(rrAds.db != null) {
                              String selection = "ad_id = " + id;
                              rrAds.db.delete("recommendad", selection);
                          }
                      }
                      // Runs for every hideType once the database exists.
                      String selection = "radio_id = " + radioId;
                      rrs.database.delete("recommend_radio", selection);

                  }
              }
          }
      }
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
