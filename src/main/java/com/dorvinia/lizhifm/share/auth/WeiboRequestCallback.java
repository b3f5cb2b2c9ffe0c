/*
 * Reports the result of one Weibo API request to the owner's share listener, tagged with the
 * method name given at construction. Any completed response counts as success; its JSON is only
 * logged.
 */
package com.dorvinia.lizhifm.share.auth;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class WeiboRequestCallback implements RequestListener {

	final WeiboAuthorizer owner;
	final String method;

	WeiboRequestCallback(WeiboAuthorizer owner, String method) {
		this.owner = owner;
		this.method = method;
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		Logger.logException(e, "jdoe onWeiboException", new Object[0]);
		if (owner.shareListener != null) {
			owner.shareListener.onShareFailed(owner.getId(), method);
		}
	}

	@Override
	public final void onComplete(String json) {
		Logger.log("jdoe onComplete json = %s", json);
		if (owner.shareListener != null) {
			owner.shareListener.onShareSucceeded(owner.getId(), method);
		}
	}

}
