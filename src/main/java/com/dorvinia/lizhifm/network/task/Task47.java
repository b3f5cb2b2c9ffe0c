/*
 * Binds op 47 and type 1 to one Request47 and one Response47, created with the task. Both are
 * private and reachable only through the body getters that NetTask calls.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.Request47;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.Response47;

public final class Task47 extends NetTask {
	// request
	private Request47 request = new Request47();
	// response
	private Response47 response = new Response47();
	@Override
	public int getType() {
		return 1;
	}
	@Override
	public int getOp() {
		return 47;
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
