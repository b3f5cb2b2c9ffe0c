/*
 * Binds a RemoveFavoritesRequest to a RemoveFavoritesResponse for NetTask. Each task builds its
 * own pair, returns it through the body getters and reports a fixed op number.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.RemoveFavoritesRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.RemoveFavoritesResponse;

public final class RemoveFavoritesTask extends NetTask {
	// request
	private RemoveFavoritesRequest request = new RemoveFavoritesRequest();
	// response
	private RemoveFavoritesResponse response = new RemoveFavoritesResponse();

	@Override
	public int getOp() {
		return 43;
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
