/*
 * Douban platform that authorizes through a web page. authorize builds an OAuth URL from the
 * configured app id and redirect URL, then starts DouBanAuthorize for a result. onActivityResult
 * matches that request code, checks the result code and the returned authorize_code, then shows a
 * progress dialog and hands the code to DouBanTokenTask; failures go to notifyAuthError. The
 * activity and callback are kept in fields between these steps, and sharing runs through
 * DouBanUserInfoTask.
 */
package com.dorvinia.lizhifm.share.auth;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareStore.AuthCallback;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.share.activities.DouBanAuthorize;

import java.util.HashMap;

/**
 * 授权平台之豆瓣
 */
public final class DouBanPlatform extends BaseAuthPlatform {
    /**
     * Set when the authorization page is launched and cleared when its result arrives;
     * setAuthorizing can also change it from outside.
     */
    private boolean authorizing = false;
    /**
     * Package-private fields that hold the pending activity and callback; notifyAuthError nulls
     * both after reporting.
     */
    BaseActivity activity;
    AuthCallback authCallback;

    public DouBanPlatform(PlatformConfig config) {
        super(config);
    }

    @Override
    public final boolean requiresClient() {
        // No client app is needed, so share() goes straight to doAuthorize and never consults
        // isAppInstalled or isApiSupported.
        return false;
    }

    /**
     * 是否为好友
     */
    @Override
    public final boolean isFriendScene() {
        return true;
    }

    @Override
    public final boolean isAppInstalled() {
        // Reports false, but share() does not read it because requiresClient is false.
        return false;
    }

    @Override
    public final boolean isApiSupported() {
        return false;
    }

    @Override
    public final boolean authorize(BaseActivity activity, AuthCallback callback) {
        StringBuilder sb = new StringBuilder("https://www.douban.com/service/auth2/auth?");
        sb.append("client_id=");
        sb.append(config.appId);
        sb.append("&redirect_uri=");
        sb.append(config.redirectUrl);
        sb.append("&response_type=code");
        sb.append("&scope=shuo_basic_r,shuo_basic_w,douban_basic_common");
        Logger.logFormat("devuser builder = %s", sb);

        // State is stored before the launch so that onActivityResult and notifyAuthError can reach
        // the callback.
        authorizing = true;
        this.activity = activity;
        this.authCallback = callback;
        // onActivityResult matches this same request code and ignores all others.
        activity.startActivityForResult(DouBanAuthorize.createIntent(activity, sb.toString()), 61443);
        return true;
    }

    @Override
    public final boolean isAuthorizing() {
        return authorizing;
    }

    @Override
    public final void setAuthorizing(boolean isAuthorizing) {
        this.authorizing = isAuthorizing;
    }

    @Override
    public final void onActivityResult(BaseActivity activity, AuthCallback callback, int requestCode, int resultCode, Intent intent) {
        if (requestCode != 61443) {
            return;
        }

        // Replaces the stored pair with the ones passed in; the later error or token step uses
        // these.
        this.activity = activity;
        this.authCallback = callback;

        // The authorization attempt is over whatever the outcome, so the flag is cleared before
        // any early return.
        this.authorizing = false;
        if (Activity.RESULT_OK != resultCode) {
            notifyAuthError(new AuthError(null, "authorizeCallback result code = " + resultCode + ", not result code is OK.", resultCode));
            return;
        }

        String authorizeCode = intent.getStringExtra("authorize_code");
        // A RESULT_OK without an authorize_code extra is still reported as a failure, with code 0.
        if (authorizeCode == null) {
            notifyAuthError(new AuthError(null, "authorizeCallback get AUTHORIZE_CODE err!", 0));
            return;
        }

        // Shows a progress dialog with an empty message, then exchanges the code for a token in
        // DouBanTokenTask, which receives this platform.
        this.activity.showProgressDialog("", false, null);
        new DouBanTokenTask(this, authorizeCode).start();
    }

    @Override
    protected final void doAuthorize(BaseActivity activity, HashMap<String, String> params) {
        // Loads user info through DouBanUserInfoTask with the share params.
        new DouBanUserInfoTask(this, params).start();
    }

    @Override
    protected final void syncAuthData() {
        // 不需要额外同步
    }

    @Override
    public final String getDisplayName() {
        return AppContextHolder.getAppContext().getString(R.string.douban);
    }

    @Override
    public final String getAppName() {
        return AppContextHolder.getAppContext().getString(R.string.douban);
    }

    /**
     * Reports the failure at most once: the callback is nulled after use, so a second call only
     * clears the fields.
     */
    final void notifyAuthError(AuthError error) {
        if (authCallback != null) {
            this.authCallback.onAuthFailed(getId(), error);
        }
        authCallback = null;
        activity = null;
    }
}
