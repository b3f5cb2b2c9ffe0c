/*
 * Removes a radio from the user's favorites under op 43, with doScene sending the radio id. On
 * rcode 0 or 2, onResponse saves any radio info returned in the reply. When the user is logged in,
 * it also deletes the favorite and the group-list entries for that radio's programs. Finally it
 * posts two notifications keyed to the radio.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.RemoveFavoritesRequest;
import com.dorvinia.lizhifm.network.response.RemoveFavoritesResponse;
import com.dorvinia.lizhifm.network.task.RemoveFavoritesTask;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.FavoriteStorage;
import com.dorvinia.lizhifm.util.storage.GroupListStorage;

public final class RemoveFavoritesScene extends NetworkScene implements ResponseHandler {

	public RemoveFavoritesTask task;
	public long radioId;

	public RemoveFavoritesScene(long id) {
		task = new RemoveFavoritesTask();
		this.radioId = id;
	}

	@Override
	public int doScene() {
		RemoveFavoritesRequest request = (RemoveFavoritesRequest) task.getRequest();
		request.radioId = radioId;
		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 43;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {

		// errType 4 is processed like 0, as long as a packet arrived.
		if ((errType == 0 || errType == 4) && packet != null) {
			RadioProtos.ResponseRemoveFavorites response = ((RemoveFavoritesResponse) task.getResponse()).proto;
			// rcode 2 is treated the same as 0, so local state and listeners are updated for
			// either code.
			if (response != null && response.hasRcode() && (response.rcode == 0 || response.rcode == 2)) {
				// The uid is read before the login check but used only inside the logged-in
				// branch.
				long uid = AppComponents.getStorage().sessionStorage.getUid();
				FavoriteStorage favoriteStorage = AppComponents.getStorage().favoriteStorage;

				// Bit 2 marks the radio as present, and only then is its info saved.
				boolean hasRadio = ((response.bitField0 & 2) == 2) ? true : false;
				if (hasRadio) {
					ModelProtos.RadioPbMessage radioPb = response.radio;
					AppComponents.getStorage().radioStorage.saveRadioInfo(radioPb);
				}

				if (AppComponents.getStorage().sessionStorage.isLoggedIn()) {
					favoriteStorage.deleteFavorite(uid, radioId);
					GroupListStorage groupListStorage = AppComponents.getStorage().groupListStorage;
					// Removes rows in group uid with item_type 8 whose list_id belongs to a
					// program of this radio. For example, uid 7 and radioId 9 clear group 7's
					// type-8 entries for radio 9's programs.
					String sql = "DELETE FROM group_list WHERE group_id = " + uid
							+ " AND item_type = 8 AND list_id IN (SELECT id FROM programs, group_list WHERE id = list_id AND radio_id = "
							+ radioId + ")";
					Logger.error("removeSubProgramByRadio sql = %s", sql);
					groupListStorage.database.execSQL(sql);

					Logger.info("ITRemoveFavoritesScene   radioId   %d", radioId);
				}

				// Both notifications carry the radio id and are posted even when the user is not
				// logged in.
				AppComponents.getNotificationCenter().postNotification("removeFavor", Long.valueOf(radioId));
				AppComponents.getNotificationCenter().postNotification(Radio.notifyKey(radioId), Long.valueOf(radioId));
			}
		}

		// Runs on every path, after any local cleanup.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
