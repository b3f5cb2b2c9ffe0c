/*
 * Reports an ad command result to the server under op 385. The constructor copies ad and report
 * identifiers into this scene's fields, and doScene copies them into the task's request and
 * dispatches it with this scene as handler. onResponse logs a success reply and then hands the
 * outcome to the caller's callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.ad.AdLog;
import com.dorvinia.lizhifm.info.AdProtos;
import com.dorvinia.lizhifm.model.ad.AdBaseReportData;
import com.dorvinia.lizhifm.model.ad.AdEntity;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.AdCmdReportRequest;
import com.dorvinia.lizhifm.network.response.AdCmdReportResponse;
import com.dorvinia.lizhifm.network.task.AdCmdReportTask;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public final class AdCmdReportScene extends NetworkScene implements ResponseHandler {

	public AdCmdReportTask task ;
	public String	adId;	
	public String	subAdId;
	public String	extStr;
	public String	reportId;	
	public String	reportExtStr;	
	public int	scode;	
	public String	resultDesc;	
	
	/**
	 * Both arguments are read immediately, so neither may be null; changing their fields later
	 * does not change what this scene sends.
	 */
	public AdCmdReportScene(AdEntity adEntity, AdBaseReportData adBaseReportData) {
		task = new AdCmdReportTask();
		this.adId = adEntity.adId;
		this.subAdId = adEntity.subAdId;
		this.extStr = adEntity.extStr;
		this.reportId = adBaseReportData.reportId;
		this.reportExtStr = adBaseReportData.reportExtStr;
		this.scode = adBaseReportData.scode;
		this.resultDesc = adBaseReportData.resultDesc;
		Logger.debug(AdLog.TAG + " ITRequestAdCmdReportDataScene  adid=%s,subAdid=%s,reportExtStr=%s,reportId=%s,extStr=%s,scode=%s,resultDesc=%s",
				adId,subAdId,reportExtStr,reportId,extStr,scode,resultDesc);
	}

	@Override
	public int doScene() {
		// The request object belongs to the task, and it is filled just before dispatch so the
		// current field values are the ones sent.
		AdCmdReportRequest request = (AdCmdReportRequest) task.getRequest();
		request.adId = adId;
		request.subAdId = subAdId;
		request.reportId = reportId;
		request.extStr = extStr;
		request.reportExtStr = reportExtStr;
		request.scode = scode;
		request.resultDesc = resultDesc;
		
		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 385;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		Logger.debug(AdLog.TAG + " ITRequestAdCmdReportDataScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode,errMsg);
		// Only errType 0 with a packet is inspected, and an rcode of 0 is merely logged. Callers
		// therefore learn the outcome from the callback arguments.
		if ((errType == 0) && (packet != null)) {
			AdProtos.ResponseAdCmdReport response = ((AdCmdReportResponse) packet.getResponse()).proto;
			if (response != null && response.rcode == 0) {
				Logger.debug(AdLog.TAG
						+ " report cmd success");
			} 
		}
		// Reached on every path, including failures, so the callback hears the end of every scene.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}
}
