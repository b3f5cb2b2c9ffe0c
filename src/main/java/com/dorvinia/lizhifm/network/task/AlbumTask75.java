/*
 * Binds op 75 and type 1 to a single Request75 and Response75, both created with the task. NetTask
 * reaches them through the two body getters. The fields are public, so callers can also use them
 * directly.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.Request75;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.Response75;

public final class AlbumTask75 extends NetTask {
	//request
	public Request75 request = new Request75();
	//response
	public Response75 response = new Response75();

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
		return 75;
	}

	@Override
	public int getType() {
		return 1;
	}

}
