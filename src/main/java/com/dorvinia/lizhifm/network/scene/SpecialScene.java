/*
 * Fetches one special by id. On success, five of its fields are copied into a new SpecialRecord,
 * which is saved. The callback hears the end either way.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ProgramProtos;
import com.dorvinia.lizhifm.model.SpecialRecord;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.SpecialReqResp;
import com.dorvinia.lizhifm.network.request.SpecialRequest;
import com.dorvinia.lizhifm.network.response.SpecialResponse;

/** Op 77: a special, saved in the special storage for its screen. */
public final class SpecialScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 77;
  public final SpecialReqResp reqResp = new SpecialReqResp();
  private final long specialId;

  public SpecialScene(long specialId) {
    this.specialId = specialId;
  }

  @Override
  public int doScene() {
    ((SpecialRequest) reqResp.getRequest()).specialId = specialId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    ProgramProtos.ResponseSpecial response = ((SpecialResponse) this.reqResp.getResponse()).response;
    // hasSpecial guards the reads of response.special below.
    if (errType == 0 && response != null && response.rcode == 0 && response.hasSpecial()) {
      // A fresh record is built each time, and any fields of the answer beyond these five are not
      // stored.
      SpecialRecord special = new SpecialRecord();
      special.id = response.special.id;
      special.title = response.special.getTitle();
      special.intro = response.special.getIntro();
      special.webUrl = response.special.getWebUrl();
      special.flag = response.special.flag;
      AppComponents.getStorage().specialStorage.saveSpecial(special);
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
