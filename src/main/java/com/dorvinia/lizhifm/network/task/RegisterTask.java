/*
 * Binds a RegisterRequest to a RegisterResponse for NetTask. Each task creates and keeps its own
 * request and response, returns them through the body getters and reports op number 0.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RegisterRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RegisterResponse;

public final class RegisterTask extends NetTask {
	// request
	private RegisterRequest request = new RegisterRequest();
	// response
	private RegisterResponse response = new RegisterResponse();

	@Override
	public int getOp() {
		return 0;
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
