/*
 * Base for Weibo API request classes: it holds the context, app key and access token, and
 * executeRequest sends a call asynchronously through the SDK runner with the token added to the
 * parameters.
 */
package com.dorvinia.lizhifm.share.auth.base;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博数据请求和API接口操作的基类
 */
public abstract class BaseWeiboRequest {

	private static final String TAG = BaseWeiboRequest.class.getName();

	/*
	 * 访问令牌
	 */
	protected Oauth2AccessToken accessToken;

	protected String appKey;

	protected Context context;

	public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.context = context;
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	/**
	 * 异步请求接口
	 *
	 * @param url 请求接口的URL
	 * @param params 请求接口用到的参数
	 * @param httpMethod 请求方式
	 * @param listener 异步请求回调接口
	 */
	protected final void executeRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		// On any missing argument the call is only logged and dropped, so the listener is never
		// called.
		if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
			LogUtil.e(TAG, "Argument error!");
			return;
		}
		// This writes into the caller's params object, so the token travels with every request
		// made through here.
		params.put("access_token", accessToken.getToken());
		new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
	}

}
