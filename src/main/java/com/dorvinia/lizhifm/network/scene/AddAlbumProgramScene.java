package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.network.NetPacket;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.AddAlbumProgramRequest;
import com.dorvinia.lizhifm.network.response.AddAlbumProgramResponse;
import com.dorvinia.lizhifm.network.task.AddAlbumProgramTask;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class AddAlbumProgramScene extends NetworkScene implements ResponseHandler {

	public AddAlbumProgramTask task;

	private long programId;
	private long albumId;
	//operation 0 delete 1 add
	private int operation;

	@Override
	public int dispatch() {
		AddAlbumProgramRequest request = (AddAlbumProgramRequest) task.getRequest();
		request.programId = programId;
		request.albumId = albumId;
		request.operation = operation;
		return send(task, this);
	}

	@Override
	public int getSceneType() {
		return 63;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, NetPacket packet) {
		Logger.info("ITAddAlbumProgramScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, packet);
		if (errType == 0 && packet != null) {
			RadioProtos.ResponseAddAlbumProgram response = ((AddAlbumProgramResponse) task.getResponseBody()).proto;
			if (response != null && response.hasRcode()) {
				if (response.rcode == 0) {
					if (operation == 0) {
						AppComponents.getStorage().groupListStorage.removeItem(programId, albumId, false);
					} else if (operation == 1) {
						AppComponents.getStorage().groupListStorage.addItem(programId, albumId, 3, false, 0);
					}

					Album album = AppComponents.getStorage().albumStorage.getAlbum(programId);
					if (album != null) {
						if (operation == 0) {
							if (album.programCount > 0) {
								album.programCount--;
							}
						} else if (operation == 1) {
							album.programCount++;
						}
						AppComponents.getStorage().albumStorage.saveAlbum(album);
					}
					AppComponents.getEventBus().post(Album.notifyKey(programId), (Object) null);
					AppComponents.getEventBus().post("add_or_delete_album", (Object) null);
				}
			}
		}
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
