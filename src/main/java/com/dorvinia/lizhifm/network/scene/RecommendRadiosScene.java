/*
 * Pages through recommended radios two at a time under op 288. The starting index is read from
 * shared preferences when the scene is built and sent together with the page size. On rcode 0 the
 * index is advanced by the page size and saved, and then the radios go to RecommendRadiosHandler.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.info.RecommendProtos;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.RecommendRadiosRequest;
import com.dorvinia.lizhifm.network.response.RecommendRadiosResponse;
import com.dorvinia.lizhifm.network.task.RecommendRadiosTask;
import com.dorvinia.lizhifm.page.json.handler.RecommendRadiosHandler;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class RecommendRadiosScene extends NetworkScene implements ResponseHandler {
	public RecommendRadiosTask task;
	private int pageSize;
	private int index;

	/**
	 * The index is fixed at construction, so a new scene is needed to pick up an index saved after
	 * this one was built.
	 */
	public RecommendRadiosScene() {
		task = new RecommendRadiosTask();
		this.pageSize = 2;
		// Defaults to 0 when no index has been saved yet.
		index = AppContextHolder.getSharedPreferences().getInt("recommend_radios_index", 0);
	}

	@Override
	public int doScene() {
		RecommendRadiosRequest request = (RecommendRadiosRequest) task.getRequest();
		request.index = index;
		request.pageSize = pageSize;
		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 288;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		Logger.info("ITRecommendRadiosScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, packet);
		if (errType == 0 && packet != null) {
			RecommendProtos.ResponseRecommendRadios radios = ((RecommendRadiosResponse) task.getResponse()).proto;
			// The rcode must be present and equal 0; on any failure the old index is kept, so the
			// same page is requested next time.
			if (radios != null && (radios.bitField0 & 1) == 1 && radios.rcode == 0) {
				// The next index is index + pageSize, so a saved 4 becomes 6. commit writes
				// synchronously, so the new index is stored before the handler runs.
				AppContextHolder.getSharedPreferences().edit().putInt("recommend_radios_index", index + pageSize).commit();
				RecommendRadiosHandler.handle(radios.getRadios());
			}
		}
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
