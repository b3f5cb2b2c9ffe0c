/*
 * Adds a program to an album on the server, or removes it, under op 63. On success the change is
 * mirrored locally in the group list row and the cached album's program count, and two
 * notifications are posted. doScene hands the ids and the operation to the task's request, and
 * onResponse touches storage only when rcode is present and equals 0.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.network.ReqResp;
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

	/**
	 * operation is 0 to remove and 1 to add. Any other value is still sent, but changes nothing
	 * locally on success.
	 */
	public AddAlbumProgramScene(long programId, long albumId, int operation) {
		task = new AddAlbumProgramTask();
		this.programId = programId;
		this.albumId = albumId;
		this.operation = operation;
	}

	@Override
	public int doScene() {
		AddAlbumProgramRequest request = (AddAlbumProgramRequest) task.getRequest();
		request.programId = programId;
		request.albumId = albumId;
		request.operation = operation;
		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 63;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		Logger.info("ITAddAlbumProgramScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, packet);
		if (errType == 0 && packet != null) {
			// The response is read from the task rather than from the packet argument.
			RadioProtos.ResponseAddAlbumProgram response = ((AddAlbumProgramResponse) task.getResponse()).proto;
			if (response != null && response.hasRcode()) {
				if (response.rcode == 0) {
					if (operation == 0) {
						AppComponents.getStorage().groupListStorage.removeItem(albumId, programId, false);
					} else if (operation == 1) {
						AppComponents.getStorage().groupListStorage.addItem(albumId, programId, 3, false, 0);
					}

					Album album = AppComponents.getStorage().albumStorage.getAlbum(albumId);
					if (album != null) {
						if (operation == 0) {
							// The count never drops below zero; an album cached with 0 programs
							// stays at 0 after a delete.
							if (album.programCount > 0) {
								album.programCount--;
							}
						} else if (operation == 1) {
							album.programCount++;
						}
						AppComponents.getStorage().albumStorage.saveAlbum(album);
					}
					// Both notifications are posted even when the album is not cached, keyed first
					// to this album and then to the general album-change key.
					AppComponents.getNotificationCenter().postNotification(Album.notifyKey(albumId), null);
					AppComponents.getNotificationCenter().postNotification("add_or_delete_album", null);
				}
			}
		}
		// Runs for every response, so the callback fires whether or not storage changed.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
