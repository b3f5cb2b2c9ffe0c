/*
 * Binds op 63 to one AddAlbumProgramRequest and one AddAlbumProgramResponse, made once per task.
 * Each getter returns the same object on every call, so values written into the request last for
 * the task's life.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.AddAlbumProgramRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.AddAlbumProgramResponse;

public final class AddAlbumProgramTask extends NetTask {
	// request
	private AddAlbumProgramRequest request = new AddAlbumProgramRequest();
	// response
	private AddAlbumProgramResponse response = new AddAlbumProgramResponse();

	@Override
	public int getOp() {
		return 63;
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
