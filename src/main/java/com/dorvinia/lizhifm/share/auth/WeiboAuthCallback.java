/*
 * Receives the Weibo SDK's authorization outcome for a WeiboAuthorizer and updates its shared
 * state. Each of the three callbacks clears the owner's authorizing flag and, at the end, its
 * pending request and callback, so the next authorization starts clean. Success stores the token
 * data on the owner and then replays the request that was waiting; failure and cancellation only
 * report to the waiting callback.
 */
package com.dorvinia.lizhifm.share.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.ShareStore;

final class WeiboAuthCallback implements WeiboAuthListener {

	final WeiboAuthorizer owner;

	WeiboAuthCallback(WeiboAuthorizer owner) {
		this.owner = owner;
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		Logger.logException(e, "jdoe onWeiboException", new Object[0]);
		owner.authorizing = false;
		if (owner.pendingCallback != null) {
			owner.pendingCallback.onAuthFailed(owner.getId(), new ShareStore.AuthError(e, e.getMessage(), 0));
		}

		owner.pendingRequest = null;
		owner.pendingCallback = null;
	}

	@Override
	public final void onComplete(Bundle bundle) {
		Logger.log("jdoe onComplete");
		owner.authorizing = false;
		// String.valueOf turns a missing access_token or uid into the text "null" rather than
		// null.
		owner.putValue("token", (Object) String.valueOf(bundle.get("access_token")));
		owner.putValue("expiresIn", (Object) bundle.getString("expires_in"));
		owner.putValue("expiresTime", (Object) String.valueOf(System.currentTimeMillis()));
		owner.putValue("weibo", (Object) String.valueOf(bundle.get("uid")));
		Object refreshTokenValue = bundle.get("refresh_token");
		// The null check keeps a missing refresh token from being stored as "null"; empty ones are
		// skipped too.
		String refreshToken = refreshTokenValue == null ? null : String.valueOf(refreshTokenValue);
		if (!TextUtils.isEmpty(refreshToken)) {
			owner.putValue("refreshToken", (Object) refreshToken);
		}

		// carry out the request that was waiting for authorization
		if (owner.pendingRequest != null && owner.pendingCallback != null) {
			owner.resumePendingRequest(owner.pendingRequest, owner.pendingCallback);
		}

		// Cleared only after the replay, which receives both values as arguments.
		owner.pendingRequest = null;
		owner.pendingCallback = null;
	}

	@Override
	public final void onCancel() {
		Logger.log("jdoe onCancel");
		owner.authorizing = false;
		if (owner.pendingCallback != null) {
			owner.pendingCallback.onAuthCanceled(owner.getId());
		}
		owner.pendingRequest = null;
		owner.pendingCallback = null;
	}
}
