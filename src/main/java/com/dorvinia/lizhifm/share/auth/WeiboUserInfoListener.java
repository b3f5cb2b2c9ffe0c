/*
 * Handles the Weibo SDK response to a user-info request for WeiboAuthorizer. On success it stores
 * the nickname, large avatar and gender into the platform's auth data and reports success. A parse
 * error resets the platform's authorization and reports failure, and an SDK exception reports
 * failure only.
 */
package com.dorvinia.lizhifm.share.auth;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareStore;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboUserInfoListener implements RequestListener {
    final WeiboAuthorizer platform;
    final ShareStore.AuthCallback callback;
    final BaseActivity activity;

    WeiboUserInfoListener(WeiboAuthorizer platform, ShareStore.AuthCallback callback, BaseActivity activity) {
        this.platform = platform;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Logger.logExceptionMessage(e, "devuser onWeiboException", new Object[0]);

        // An SDK error reports failure without touching the stored auth data.
        callback.onAuthFailed(platform.getId(), new ShareStore.AuthError(e, e.getMessage(), 0));
    }

    @Override
    public void onComplete(String response) {
        Logger.logFormat("devuser onComplete json = %s", response);
        try {
            JSONObject json = new JSONObject(response);
            // json.get throws when "name" or "avatar_large" is missing, which sends control to the
            // catch block; gender is optional.
            platform.putValue("nickname", json.get("name"));
            platform.putValue("icon", json.get("avatar_large"));

            if (json.has("gender")) {
                // Stores 0 for "m" and 1 for any other value, such as "f".
                platform.putValue("gender", Integer.valueOf("m".equals(json.getString("gender")) ? 0 : 1));
            }

            callback.onAuthSucceeded(platform.getId());
        } catch (JSONException e) {
            Logger.logException(e);
            // Resets the platform's authorization before reporting the failure.
            platform.resetAuth(activity, true, false);
            this.callback.onAuthFailed(platform.getId(), new ShareStore.AuthError(e, "get User Info err!", 0));
        }
    }
}
