/*
 * QQ platform built on the Tencent SDK, with two ways to authorize. When the mobile QQ app is
 * found, authorize uses Tencent.login, and the result comes back through the SDK's request code
 * and QQUiListener. Otherwise it opens an OAuth page in QQAuthorize, and onActivityResult turns
 * the returned code into a token through QQTokenTask. syncAuthData copies a valid stored token and
 * open id into the Tencent instance, and resetAuth clears both sides. QQRequestListener routes
 * each of its error callbacks into a single handleError.
 */
package com.dorvinia.lizhifm.share.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareStore.AuthCallback;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;
import com.dorvinia.lizhifm.share.activities.QQAuthorize;
import com.dorvinia.lizhifm.util.AppVersion;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 授权平台之QQ
 */
public abstract class QQPlatform extends BaseAuthPlatform {
    /**
     * Created once per platform from the app id; requestUserInfo, syncAuthData and resetAuth all
     * work through it.
     */
    protected Tencent tencent;
    private IUiListener uiListener;
    private boolean authorizing = false;

    // 通过 OpenAPI 拉取QQ用户资料
    static void requestUserInfo(QQPlatform platform, AuthCallback callback) {
        Bundle params = new Bundle();
        // Token, app id and open id come from the stored auth data and the config, so the data
        // must be loaded before this call; the response goes to QQUserInfoListener.
        params.putString("access_token", platform.getToken());
        params.putString("oauth_consumer_key", platform.config.appId);
        params.putString("openid", platform.getUid());
        platform.tencent.requestAsync("https://graph.qq.com/user/get_user_info", params, "GET", new QQUserInfoListener(platform, callback), "demoapp");
    }

    public QQPlatform(PlatformConfig config) {
        super(config);
        // The listener and the Tencent instance are created before syncAuthData, which needs
        // tencent. The auth data is still empty at this point, so this sync does nothing.
        uiListener = new QQUiListener(this);
        tencent = Tencent.createInstance(config.appId, AppContextHolder.getAppContext());
        syncAuthData();
    }

    @Override
    public final boolean requiresClient() {
        return true;
    }

    /**
     * 是否为好友
     */
    @Override
    public final boolean isFriendScene() {
        return true;
    }

    BaseActivity activity;
    AuthCallback authCallback;

    @Override
    public final boolean authorize(BaseActivity activity, AuthCallback callback) {
        // Both the installed version name and the SDK's own check must pass to take the app path;
        // otherwise the web page is used.
        boolean hasMobileQQ = SystemUtils.getAppVersionName(activity, "com.tencent.mobileqq") != null && SystemUtils.checkMobileQQ(activity);

        if (hasMobileQQ) {
            // tencent oauth
            this.activity = activity;
            this.authCallback = callback;

            this.authorizing = true;
            // The login result returns through onActivityResult with request code 10100 and is
            // forwarded to uiListener.
            tencent.login(activity, "all", uiListener);
        } else {
            this.authorizing = true;
            this.activity = activity;
            this.authCallback = callback;

            StringBuilder sb = new StringBuilder("https://graph.qq.com/oauth2.0/authorize?");
            sb.append("response_type=code");
            sb.append("&client_id=");
            sb.append(config.appId);
            sb.append("&redirect_uri=");
            sb.append(config.redirectUrl);
            sb.append("&state=demoapp");
            sb.append("&scope=get_user_info");

            // onActivityResult matches this request code for the web path.
            activity.startActivityForResult(QQAuthorize.createIntent(activity, sb.toString()), 61444);
        }
        // Returns true on both paths; failures are reported later through the callback.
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
        // QQ 客户端登录的回调
        if (requestCode == 10100) {
            this.activity = activity;
            this.authCallback = callback;
            this.authorizing = false;

            // Only resultCode 10101 is passed to the SDK handler; any other code on this request
            // just clears the flag.
            if (resultCode == 10101) {
                Tencent.handleResultData(intent, uiListener);
            }
        }

        // The SDK request code also reaches this check and returns here, because only the web path
        // goes further.
        if (requestCode != 61444) {
            return;
        }

        this.activity = activity;
        this.authCallback = callback;

        // The web path clears the flag, rejects a non-OK result or a missing authorize_code, and
        // otherwise starts QQTokenTask behind a progress dialog.
        this.authorizing = false;
        if (Activity.RESULT_OK != resultCode) {
            notifyAuthError(new AuthError(null, "authorizeCallback result code = " + resultCode + ", not result code is OK.", resultCode));
            return;
        }

        String authorizeCode = intent.getStringExtra("authorize_code");
        if (authorizeCode == null) {
            notifyAuthError(new AuthError(null, "authorizeCallback get AUTHORIZE_CODE err!", 0));
            return;
        }

        this.activity.showProgressDialog("", false, null);
        new QQTokenTask(this, authorizeCode).start();
    }

    /**
     * Reports the failure at most once, then clears the stored activity and callback.
     */
    final void notifyAuthError(AuthError error) {
        if (authCallback != null) {
            this.authCallback.onAuthFailed(getId(), error);
        }
        authCallback = null;
        activity = null;
    }

    @Override
    public final void resetAuth(BaseActivity baseActivity, boolean isCleared, boolean isRemove) {
        super.resetAuth(baseActivity, isCleared, isRemove);
        // Also clears the SDK's token and open id so that it no longer holds the old login.
        tencent.setAccessToken(null, "0");
        tencent.setOpenId(null);
    }

    @Override
    public final boolean isAppInstalled() {
        return AppVersion.isInstalled("com.tencent.mobileqq");
    }

    @Override
    public final boolean isApiSupported() {
        // Returns true, so share() only needs the QQ package to be installed.
        return true;
    }

    @Override
    protected final void syncAuthData() {
        // Pushes the token only when it is present and unexpired, passing the absolute end time
        // from getExpiresTime as a decimal string.
        if (isAuthorized()) {
            tencent.setOpenId(getUid());
            tencent.setAccessToken(getToken(), String.valueOf(getExpiresTime()));
        }
    }

    /**
     * Adapter that routes each error callback to handleError; subclasses supply handleError and
     * any interface method not implemented here.
     */
    public static abstract class QQRequestListener implements IRequestListener {
        @Override
        public void onUnknowException(Exception e) {
            handleError(e);
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
            handleError(e);
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
            handleError(e);
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            handleError(e);
        }

        @Override
        public void onJSONException(JSONException e) {
            handleError(e);
        }

        @Override
        public void onIOException(IOException e) {
            handleError(e);
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
            handleError(e);
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e) {
            handleError(e);
        }

        public abstract void handleError(Exception e);
    }
}
