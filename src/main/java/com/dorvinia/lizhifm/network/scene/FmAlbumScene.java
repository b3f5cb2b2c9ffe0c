/*
 * Sends an FM album request under op 149. On rcode 0, it records the fm and album pair through
 * FmAlbumStorage before ending the scene. Only the album id is written into the request; the fm id
 * stays in the scene for the local update.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.fm.storage.FmAlbumStorage;
import com.dorvinia.lizhifm.info.FmProtos;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.Request149;
import com.dorvinia.lizhifm.network.response.Response149;
import com.dorvinia.lizhifm.network.task.Task149;

public final class FmAlbumScene extends NetworkScene implements ResponseHandler {

	public Task149 reqResp;
	private long fmId;
	private long albumId;

	public FmAlbumScene(long fmId, long albumId) {
		reqResp = new Task149();
		this.fmId = fmId;
		this.albumId = albumId;
	}

	@Override
	public int doScene() {
		Request149 request = (Request149) reqResp.getRequest();
		request.albumId = albumId;
		return dispatch(reqResp, this);
	}

	@Override
	public int getOp() {
		return 149;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		// errType 4 is accepted alongside 0, so the reply is processed in either case as long as a
		// packet arrived.
		if ((errType == 0 || errType == 4) && packet != null) {
			FmProtos.ResponseFmAlbum response = ((Response149) packet.getResponse()).proto;
			if (response != null) {
				if (response.rcode == 0) {
					FmAlbumStorage.getInstance().updateAlbum(fmId, albumId);
				}
			}
		}

		// Called on every path, so the storage update, when it happens, is done before the
		// callback runs.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
