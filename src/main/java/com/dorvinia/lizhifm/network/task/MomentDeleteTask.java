/*
 * Binds a MomentDeleteRequest to a MomentDeleteResponse for NetTask. Each task owns one request
 * and one response, made with it and returned by the body getters, and it reports a fixed op
 * number.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.MomentDeleteRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.MomentDeleteResponse;

public final class MomentDeleteTask extends NetTask {
	// request
	private MomentDeleteRequest request = new MomentDeleteRequest();
	// response
	private MomentDeleteResponse response = new MomentDeleteResponse();

	@Override
	public int getOp() {
		return 354;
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
