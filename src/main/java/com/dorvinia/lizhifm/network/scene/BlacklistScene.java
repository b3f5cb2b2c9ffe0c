/*
 * Adds a user to the blacklist or removes them, with op choosing which: OP_ADD is 1 and OP_REMOVE
 * is 2. doScene copies userId and op into the request packet. onResponse only forwards the result
 * and keeps nothing locally.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.BlacklistReqResp;
import com.dorvinia.lizhifm.network.request.BlacklistRequestPacket;

/** Op 86: puts a user on the blacklist or takes them off; the chat reads the answer's rcode. */
public final class BlacklistScene extends NetworkScene implements ResponseHandler {
  public static final int OP_ADD = 1;
  public static final int OP_REMOVE = 2;
  public final BlacklistReqResp reqResp = new BlacklistReqResp();
  public final int op;
  private final long userId;

  public BlacklistScene(long userId, int op) {
    this.userId = userId;
    this.op = op;
  }

  @Override
  public int doScene() {
    BlacklistRequestPacket request = (BlacklistRequestPacket) reqResp.getRequest();
    request.userId = userId;
    request.op = op;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 86;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    // The op parameter shadows the field, so inside this method op is the value handed in, not
    // OP_ADD or OP_REMOVE.
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
