/*
 * Pairs op 149 with one Request149 and one Response149, created once per task. Its type is 0,
 * unlike the type-1 tasks here. FmAlbumScene fills this request through getRequest before
 * dispatch.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.Request149;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.Response149;

public final class Task149 extends NetTask {
	//request
	Request149 request = new Request149();
	//response
	Response149 response = new Response149();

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
		return 149;
	}

	@Override
	public int getType() {
		return 0;
	}
}
