/*
 * Sends a request under op 355 that pairs a user id with a channel id. Completion is then reported
 * through the callback, which receives the transport error values unchanged.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.info.Messages;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.ChannelRequest;
import com.dorvinia.lizhifm.network.response.ChannelResponse;
import com.dorvinia.lizhifm.network.task.ChannelTask;

public final class ChannelScene extends NetworkScene implements ResponseHandler {

	public ChannelTask task;
	private long id;
	private long channelId;

	/**
	 * The uid argument is stored as id and later copied into the request's id field.
	 */
	public ChannelScene(long uid, long channelId) {
		task = new ChannelTask();
		this.id = uid;
		this.channelId = channelId;
	}

	@Override
	public int doScene() {
		// Both ids are copied into the task's request just before dispatch.
		ChannelRequest request = (ChannelRequest) task.getRequest();
		request.id = id;
		request.channelId = channelId;
		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 355;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		if ((errType == 0) && (packet != null)) {
			Messages.IntValueMessage message = ((ChannelResponse) task.getResponse()).proto;
			if (message != null) {
				if ((message.bitField & 1) == 1) {
					int value = message.value;
				}
			}
		}
		// Runs for every response, so callers read success or failure from errType and errCode.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
