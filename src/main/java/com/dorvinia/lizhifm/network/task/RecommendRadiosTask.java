/*
 * Binds a RecommendRadiosRequest to a RecommendRadiosResponse for NetTask. Each task creates its
 * own request and response objects, returns them through the body getters and reports a fixed op
 * number.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RecommendRadiosRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RecommendRadiosResponse;

public final class RecommendRadiosTask extends NetTask {
	// request
	private RecommendRadiosRequest request = new RecommendRadiosRequest();
	// response
	private RecommendRadiosResponse response = new RecommendRadiosResponse();

	@Override
	public int getOp() {
		return 288;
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
