/*
 * Binds op 355 to one ChannelRequest and one ChannelResponse, created with the task. Both getters
 * return those same instances every time, so nothing is rebuilt between calls.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.ChannelRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.ChannelResponse;

public final class ChannelTask extends NetTask {
	// request
	private ChannelRequest request = new ChannelRequest();
	// response
	private ChannelResponse response = new ChannelResponse();

	@Override
	public int getOp() {
		return 355;
	}

	@Override
	protected BaseRequest getRequestBody() {
		return request;
	}

	@Override
	protected BaseResponse getResponseBody() {
		return response;
	}
}
