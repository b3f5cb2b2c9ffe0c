/*
 * Sends one album id for removal. Only after the server answers with rcode 0 is the album deleted
 * locally and the change broadcast. Any error leaves local data untouched, so the album never
 * leaves the app before the server agrees.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RemoveAlbumReqResp;
import com.dorvinia.lizhifm.network.request.RemoveAlbumRequest;
import com.dorvinia.lizhifm.network.response.RemoveAlbumResponse;

/**
 * Removes an album; once the server has, the album leaves the storage and the lists hear
 * "add_or_delete_album".
 */
public final class RemoveAlbumScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 58;
  public final RemoveAlbumReqResp reqResp = new RemoveAlbumReqResp();
  private final long albumId;

  public RemoveAlbumScene(long albumId) {
    this.albumId = albumId;
  }

  @Override
  public int doScene() {
    ((RemoveAlbumRequest) reqResp.getRequest()).albumId = albumId;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    RadioProtos.ResponseRemoveAlbum response = ((RemoveAlbumResponse) reqResp.getResponse()).response;
    if (errType == 0 && response != null && response.hasRcode() && response.rcode == 0) {
      // The delete comes before the notification, so a listener that reloads finds the album
      // already gone.
      AppComponents.getStorage().albumStorage.deleteAlbum(albumId);
      // The notification carries null, so listeners learn only that some album changed, not which
      // one.
      AppComponents.getNotificationCenter().postNotification("add_or_delete_album", null);
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
