/*
 * Binds op 144 and type 1 to one Request144 and one Response144, created with the task. Both are
 * private and reachable only through the body getters that NetTask calls.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.Request144;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.Response144;

public final class Task144 extends NetTask {
	// request
	private Request144 request = new Request144();
	// response
	private Response144 response = new Response144();
	@Override
	public int getType() {
		return 1;
	}
	@Override
	public int getOp() {
		return 144;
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
