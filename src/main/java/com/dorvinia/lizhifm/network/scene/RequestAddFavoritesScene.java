/*
 * Asks the server to add the radio given to the constructor to the user's favorites, and on an
 * accepted reply updates local storage and notifies listeners. The caller runs doScene, which
 * copies radioId into the request packet of the shared AddFavoritesReqResp and dispatches it with
 * this scene as handler. onResponse then reads the reply from that same ReqResp object. Local side
 * effects happen only for errType 0 or 4 with rcode 0 or 2, while callback.onSceneEnd is reached
 * on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.AddFavoritesReqResp;
import com.dorvinia.lizhifm.network.request.AddFavoritesRequestPacket;
import com.dorvinia.lizhifm.network.response.AddFavoritesResponsePacket;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

/**
 * 新增喜欢列表
 */
public final class RequestAddFavoritesScene extends NetworkScene implements ResponseHandler {
    /**
     * Holds both the outgoing packet and the parsed reply: doScene fills the first and onResponse
     * reads the second from this same object.
     */
    public AddFavoritesReqResp request;

    private long radioId;

    public RequestAddFavoritesScene(long radioId) {
        request = new AddFavoritesReqResp();

        this.radioId = radioId;
    }

    @Override
    public int doScene() {
        AddFavoritesRequestPacket request = (AddFavoritesRequestPacket) this.request.getRequest();
        request.radioId = radioId;
        return dispatch(this.request, this);
    }

    @Override
    public int getOp() {
        return 42;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
        // errType 4 is accepted alongside 0, so a reply with that error type still updates storage
        // when it carries a body.
        if ((errType == 0 || errType == 4) && response != null) {
            AddFavoritesResponsePacket addFavorites = (AddFavoritesResponsePacket) this.request.getResponse();
            RadioProtos.ResponseAddFavorites favoriteRadio = addFavorites.response;
            if (favoriteRadio != null) {
                if (favoriteRadio.hasRcode()) {
                    int rCode = favoriteRadio.rcode;
                    // Both rcode 0 and 2 count as success; any other code, or a reply with no
                    // rcode, skips all storage and notification work.
                    if(rCode == 0 || rCode == 2) {
                        // Shift binds tighter than &, so this tests bitField0 & 2, the second
                        // presence bit; e.g. bitField0 = 3 gives 2 and saves the radio, while
                        // bitField0 = 1 gives 0 and skips it.
                        boolean isStation =  (favoriteRadio.bitField0 & 1 << 1) == 2;
                        if(isStation) {
                            AppComponents.getStorage().radioStorage.saveRadioInfo(favoriteRadio.radio);
                        }
                        SessionStorage ss = AppComponents.getStorage().sessionStorage;
                        // The favorite row is keyed by user id, so it is written only when a
                        // session exists; the two notifications below are posted either way.
                        if (ss.isLoggedIn()) {
                            long userId = AppComponents.getStorage().sessionStorage.getUid();
                            AppComponents.getStorage().favoriteStorage.saveFavorite(userId, radioId,
                                    favoriteRadio.favoriteState, true);
                            Logger.info("ITAddFavoritesScene   radioId   %d",radioId);
                        }

                        // Two notifications go out, both carrying radioId: one under the fixed key
                        // "addFavor" and one under the per-radio key built by Radio.notifyKey.
                        AppComponents.getNotificationCenter().postNotification("addFavor",radioId);

                        AppComponents.getNotificationCenter().postNotification(Radio.notifyKey(radioId),radioId);
                    }
                }
            }
        }
        // Runs for every outcome, including transport errors and a null reply, so the caller
        // always learns the scene ended.
        this.callback.onSceneEnd(errType, errCode, errMsg, this);
    }

}
