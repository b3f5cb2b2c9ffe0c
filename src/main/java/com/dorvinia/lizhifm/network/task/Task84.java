/*
 * Pairs op 84 with public Request84 and Response84 fields created once per task. getType is not
 * overridden, so the type is whatever NetTask provides.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.Request84;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.Response84;

public final class Task84 extends NetTask {
	// request
	public Request84 request = new Request84();
	// response
	public Response84 response = new Response84();

	@Override
	protected BaseRequest getRequestBody() {
		return request;
	}

	@Override
	protected BaseResponse getResponseBody() {
		return response;
	}

	@Override
	public int getOp() {
		return 84;
	}

}
