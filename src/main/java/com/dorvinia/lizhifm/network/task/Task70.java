/*
 * Binds op 70 and type 1 to one Request70 and one Response70, created with the task. Both are
 * private and reachable only through the body getters that NetTask calls.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.Request70;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.Response70;

public final class Task70 extends NetTask {
	// request
	private Request70 request = new Request70();
	// response
	private Response70 response = new Response70();
	@Override
	public int getType() {
		return 1;
	}
	@Override
	public int getOp() {
		return 70;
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
