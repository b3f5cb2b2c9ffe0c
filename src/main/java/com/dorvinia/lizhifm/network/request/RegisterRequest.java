/*
 * Serializes a registration form into protobuf bytes. Each text field is copied into the builder
 * only when it is non-empty, and its presence bit is set at the same time. Fixed values are then
 * added: the platform, the user agent, the request head, a comma-joined client-info string and an
 * encrypted value computed from the form fields. The message is built and checked before it is
 * returned. The scene fills the public fields before dispatch, and encode reads each of them once.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.config.ChannelInfo;
import com.dorvinia.lizhifm.info.AccountProtos;
import com.dorvinia.lizhifm.info.AppInfo;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.AuthInfo;
import com.dorvinia.lizhifm.util.AppVersion;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class RegisterRequest extends BaseRequest {

	public String email;
	public String password;
	public String name;
	public com.d.a.d extra;
	/**
	 * Gender is sent only when it is zero or more, so a negative value leaves the field out of the
	 * message.
	 */
	public int gender;
	//net work type
	public int networkType;
	public AuthInfo shareInfo;
	public String smsCode;
	public String token;

	@Override
	public byte[] encode() {
		AccountProtos.RequestRegister.Builder builder = AccountProtos.RequestRegister.newBuilder();
		// Empty or null text is skipped entirely, so the email field stays absent rather than
		// being sent as an empty string. Password, name, smsCode and token follow the same
		// pattern, each with its own presence bit.
		if (!TextFormatUtils.isEmptyText(email)) {
			if (email == null) {
				throw new NullPointerException();
			}
			builder.bitField0 |= 2;
			builder.email = email;
		}
		if (!TextFormatUtils.isEmptyText(password)) {
			if (password == null) {
				throw new NullPointerException();
			}
			builder.bitField0 |= 4;
			builder.password = password;
		}
		if (!TextFormatUtils.isEmptyText(name)) {
			if (name == null) {
				throw new NullPointerException();
			}
			builder.bitField0 |= 8;
			builder.name = name;
		}
		if (extra != null) {
			builder.setExtra(extra);
		}
		// A gender of 0 is still sent; only negative values are omitted.
		if (gender >= 0) {
			builder.setGender(gender);
		}
		// networkType is sent only when it is positive; 0 or a negative value leaves the network
		// field unset.
		if (networkType > 0) {
			builder.setNetwork(networkType);
		}
		// The platform is written as 0 on every call, whatever the other fields hold.
		builder.setPlatform(0);
		// The user agent comes from static state in AppInfo, and encode throws if it is null.
		String userAgent = AppInfo.userAgentBase;
		if (userAgent == null) {
			throw new NullPointerException();
		}
		builder.bitField0 |= 0x80;
		builder.userAgent = userAgent;

		// The share-info proto is rebuilt on every encode, and a null result throws instead of
		// leaving the field half set.
		if (shareInfo != null) {
			ModelProtos.ShareInfo shareInfoProto = shareInfo.buildProto();
			if (shareInfoProto == null) {
				throw new NullPointerException();
			}
			builder.shareInfo = shareInfoProto;
			builder.bitField0 |= 0x200;
		}

		if (!TextFormatUtils.isEmptyText(smsCode)) {
			if (smsCode == null) {
				throw new NullPointerException();
			}
			builder.bitField0 |= 0x2000;
			builder.smsCode = smsCode;
		}
		if (!TextFormatUtils.isEmptyText(token)) {
			if (token == null) {
				throw new NullPointerException();
			}
			builder.bitField0 |= 0x1000;
			builder.token = token;
		}

		//request head
		ModelProtos.RequestHead baseRequest = buildHead();
		// The head from buildHead is mandatory, and its presence bit is set only after the null
		// check passes.
		if (baseRequest == null) {
			throw new NullPointerException();
		}
		builder.head = baseRequest;
		builder.bitField0 |= 1;

		// clientInfo joins channel, version and encrypted pid with commas. For example, channel
		// "abc", version "1.2" and pid 42 give "abc,1.2,42". A null channel or version appears as
		// the text "null", because StringBuilder.append writes null that way.
		String version = AppVersion.getVersion();
		String ch = ChannelInfo.channel;
		long pid = LizhiSecret.getEncryptPid();
		StringBuilder sb = new StringBuilder();
		sb.append(ch).append(",").append(version).append(",").append(pid);
		String dataStr = sb.toString();
		if (dataStr == null) {
			throw new NullPointerException();
		}
		builder.bitField0 |= 0x400;
		builder.clientInfo = dataStr;

		// The secret covers name, password, email, gender, version, user agent, network type and
		// channel in that order, with each null mapped to an empty string. Any exception is only
		// logged, and the secret field stays unset while the rest of the request is still encoded.
		try {
			String enData = LizhiSecret.encrypt(LizhiSecret.LiZhiSecretKey != null ? LizhiSecret.LiZhiSecretKey : "YOUR_SECRET_KEY",
					nullToEmpty(name), nullToEmpty(password), nullToEmpty(email),
					nullToEmpty(String.valueOf(gender)), nullToEmpty(version), nullToEmpty(String.valueOf(AppInfo.userAgentBase)),
					nullToEmpty(String.valueOf(networkType)), nullToEmpty(ch));
			if (enData == null) {
				throw new NullPointerException();
			}
			builder.bitField0 |= 0x800;
			builder.secret = enData;
		} catch (Exception e) {
			Logger.error("ITRequestRegister secret error");
		}

		// buildPartial skips the builder's own checks, so isInitialized is tested here and a
		// missing required field throws before any bytes are produced.
		AccountProtos.RequestRegister message = builder.buildPartial();
		if (!message.isInitialized()) {
			throw new com.d.a.s();
		}
		return message.toByteArray();
	}

	/**
	 * Maps null to an empty string so no encrypt argument is ever null.
	 */
	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
