/*
 * The four fields are copied into task.request only in doScene, so the scene can be built well
 * before it runs. When the answer passes the checks, the album that gets stored comes from the
 * server, not from the name and intro that were sent. The callback always fires last, after any
 * save and notification.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.Request75;
import com.dorvinia.lizhifm.network.task.AlbumTask75;

/**
 * Makes a new album of the user's radio (album id 0) or sets an album's name and intro; once the
 * server has, its album is kept under the radio and the lists hear "add_or_delete_album".
 */
public final class EditAlbumScene extends NetworkScene implements ResponseHandler {
  public static final int OP = 75;
  public final AlbumTask75 task = new AlbumTask75();
  private final long albumId;
  private final long radioId;
  private final String name;
  private final String intro;

  public EditAlbumScene(long albumId, long radioId, String name, String intro) {
    this.albumId = albumId;
    this.radioId = radioId;
    this.name = name;
    this.intro = intro;
  }

  @Override
  public int doScene() {
    Request75 request = task.request;
    request.albumId = albumId;
    request.radioId = radioId;
    request.name = name;
    request.intro = intro;
    return dispatch(task, this);
  }

  @Override
  public int getOp() {
    return OP;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    RadioProtos.ResponseEditAlbum response = task.response.response;
    // The checks run in order, so response is null-checked before its rcode is read. hasRcode
    // keeps an absent rcode from passing as its default 0.
    if (errType == 0 && response != null && response.hasRcode() && response.rcode == 0 && response.hasAlbum()) {
      AppComponents.getStorage().albumStorage.saveAlbumDetail(radioId, response.album);
      // Posted only after the save, so listeners that reload albums find the new row.
      AppComponents.getNotificationCenter().postNotification("add_or_delete_album", null);
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
