/*
 * Deletes a moment on the server under op 354. When the reply's value is present and equals 0, the
 * moment is also dropped from the in-memory MomentCache and from the moments table. The callback
 * then receives the transport error values.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.info.Messages;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.MomentDeleteRequest;
import com.dorvinia.lizhifm.network.response.MomentDeleteResponse;
import com.dorvinia.lizhifm.network.task.MomentDeleteTask;
import com.dorvinia.lizhifm.util.storage.MomentDao;

public final class MomentDeleteScene extends NetworkScene implements ResponseHandler{
	
	public MomentDeleteTask task ;
	private long momentId;
	
	public MomentDeleteScene(long momentId) {
		task = new MomentDeleteTask();
		this.momentId = momentId;
	}

	@Override
	public int doScene() {
		MomentDeleteRequest request = (MomentDeleteRequest) task.getRequest();
		request.momentId = momentId;
		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 354;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		if ((errType == 0) && (packet != null)) {
			Messages.IntResponseMessage message = ((MomentDeleteResponse) task.getResponse()).proto;
			// The presence bit keeps a reply that carries no value from counting as a success,
			// even though the value check alone would read a default.
			if (message != null && (message.bitField & 1) == 1 && message.value == 0) {
				// Cache and database are both cleared so neither keeps showing the deleted moment;
				// the database row is matched by its m_id column.
				MomentCache.getInstance().removeMoment(momentId);
				MomentDao momentStorage = AppComponents.getStorage().momentStorage;
				momentStorage.db.delete("moments", "m_id = " + momentId);
			}
		}
		// Runs whether or not the delete succeeded.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
