/*
 * Binds op 385 to one AdCmdReportRequest and one AdCmdReportResponse, both created with the task.
 * NetTask reaches them through the two body getters, which always return the same objects.
 */
package com.dorvinia.lizhifm.network.task;

import com.dorvinia.lizhifm.network.NetTask;
import com.dorvinia.lizhifm.network.request.BaseRequest;
import com.dorvinia.lizhifm.network.request.AdCmdReportRequest;
import com.dorvinia.lizhifm.network.response.BaseResponse;
import com.dorvinia.lizhifm.network.response.AdCmdReportResponse;

public final class AdCmdReportTask extends NetTask {
	// request
	private AdCmdReportRequest request = new AdCmdReportRequest();
	// response
	private AdCmdReportResponse response = new AdCmdReportResponse();

	@Override
	public int getOp() {
		return 385;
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
