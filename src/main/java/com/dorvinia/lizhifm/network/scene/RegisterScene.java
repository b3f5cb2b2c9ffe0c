/*
 * Runs account registration. The constructor captures the form values, and doScene copies them
 * into the task's RegisterRequest, which encodes them. On a reply with rcode 0, onResponse writes
 * the new uid, mail, name, radio, password, session and network type into session storage and
 * settings. Any errType 0 reply with a packet also posts a RegisterFinishRunnable to the main
 * handler, and the callback runs last.
 */
package com.dorvinia.lizhifm.network.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.info.AccountProtos;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.request.RegisterRequest;
import com.dorvinia.lizhifm.network.response.RegisterResponse;
import com.dorvinia.lizhifm.network.task.RegisterTask;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.AuthInfo;
import com.dorvinia.lizhifm.util.EncodeUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

public final class RegisterScene extends NetworkScene implements ResponseHandler {

	public RegisterTask task;
	public String mail;
	public String password;
	public String name;
	public com.d.a.d extra;
	public int gender;
	public int networkType;
	public AuthInfo shareInfo;
	public String smsCode;
	public String token;

	/**
	 * Values are only stored here and nothing is sent until doScene runs; the debug log includes
	 * only mail, name and network type.
	 */
	public RegisterScene(String mail, String password, String name, com.d.a.d extra, int gender, int networkType, AuthInfo shareInfo,
			String smsCode,
			String token) {
		task = new RegisterTask();
		this.mail = mail;
		this.password = password;
		this.name = name;
		this.extra = extra;
		this.gender = gender;
		this.networkType = networkType;
		this.shareInfo = shareInfo;
		this.smsCode = smsCode;
		this.token = token;
		Logger.debug("ITRegisterScene mail=%s,name=%s,network=%s", mail, name, networkType);
	}

	@Override
	public int doScene() {
		RegisterRequest request = (RegisterRequest) task.getRequest();
		request.email = mail;
		request.password = password;
		request.name = name;
		request.extra = extra;
		request.gender = gender;
		request.networkType = networkType;
		request.shareInfo = shareInfo;
		request.smsCode = smsCode;
		request.token = token;

		return dispatch(task, this);
	}

	@Override
	public int getOp() {
		return 0;
	}

	@Override
	public void onResponse(int sceneType, int errType, int errCode, String errMsg, ReqResp packet) {
		Logger.error("ITRegisterScene onResponse errType=%s,errCode=%s", errType, errCode);
		if ((errType == 0) && (packet != null)) {
			AccountProtos.ResponseRegister response = ((RegisterResponse) task.getResponse()).proto;
			// Nothing is saved unless rcode is both present and 0. A failed registration still
			// reaches the finish runnable posted below.
			if (response != null && response.hasRcode() && response.rcode == 0) {
				SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
				sessionStorage.setUid(response.uid);
				sessionStorage.putValue(12, mail);
				// The account's own name (value 2) and a jockey's radio (saved, its id value 10).
				if (response.hasName()) {
					sessionStorage.putValue(2, response.getName());
				}
				if (response.hasRadio()) {
					AppComponents.getStorage().radioStorage.saveRadioInfo(response.radio);
					sessionStorage.putValue(10, Long.valueOf(response.radio.id));
				}

				// networkType is taken from the request that was sent, which holds the value
				// doScene copied from this scene.
				RegisterRequest req = (RegisterRequest) packet.getRequest();
				int networkType = req.networkType;

				try {
					SharedPreferences sharedPrefs = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(),
							Context.MODE_PRIVATE);
					// A positive networkType other than 19 stores the password as given. Zero,
					// negative values and 19 instead save the mail as last_login_mail and store
					// the password through EncodeUtils.encode; for example, networkType 0 takes
					// the second branch.
					if (networkType > 0 && networkType != 19) {
						sessionStorage.putValue(11, password);
					} else {
						sharedPrefs.edit().putString("last_login_mail", mail).commit();
						sessionStorage.putValue(11, EncodeUtils.encode(password));
					}
				} catch (Exception e) {
					Logger.printException(e);
				}

				// Bit 4 marks the session as present; it is then stored, and the session manager
				// receives both the session and the uid.
				if ((response.bitField0 & 4) == 4) {
					sessionStorage.putValue(14, response.getSession());
					AppComponents.getSessionManager().updateSession(response.getSession());
					AppComponents.getSessionManager().updateUid(response.uid);
				}

				// Bit 8 marks session data, which is stored through EncodeUtils.encodeData.
				if ((response.bitField0 & 8) == 8) {
					sessionStorage.putValue(15, EncodeUtils.encodeData(response.sessionData.d()));
				}

				if (networkType > 0) {
					sessionStorage.putValue(22, Integer.valueOf(networkType));
				}

				// The uid is also written to settings under key 16 on every successful
				// registration.
				AppComponents.getSettingsStorage().setValue(16, Long.valueOf(response.uid));
			}

			// Posted for any errType 0 reply with a packet, whether registration succeeded or not,
			// so the finish step runs through mainHandler.
			LizhiApplication.mainHandler.post(new RegisterFinishRunnable(this));
		}
		// Runs for every response, after any storage writes and the post above.
		callback.onSceneEnd(errType, errCode, errMsg, this);
	}

}
