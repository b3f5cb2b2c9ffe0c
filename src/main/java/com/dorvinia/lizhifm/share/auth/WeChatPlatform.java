/*
 * WeChat platform whose login and share both go through WXEntryActivity, with a scene value fixed
 * at construction. authorize launches the entry activity for a result, and onActivityResult reads
 * err_code and code from the result to start WeChatTokenTask, report a cancel or report an error.
 * Sharing first loads an optional thumbnail through WeChatImageListener, then sends the params as
 * a Bundle. A stored refreshToken lets refresh renew the token over HTTP through
 * WeChatRefreshListener.
 */
package com.dorvinia.lizhifm.share.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ma.que.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.library.imageloader.core.ImageOptions;
import com.dorvinia.lizhifm.share.ShareStore.AuthCallback;
import com.dorvinia.lizhifm.share.ShareStore.AuthError;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

import java.util.HashMap;

/**
 * 微信授权平台
 */
public final class WeChatPlatform extends BaseAuthPlatform {

    private IWXAPI wxApi;
    private boolean authorizing;

    /**
     * 0 counts as the friend scene in isFriendScene; 1 switches the display name to the
     * wechatmoments string and turns on the API-support check.
     */
    private int shareScene;
    BaseActivity activity;
    AuthCallback authCallback;

    public WeChatPlatform(PlatformConfig config, int shareScene) {
        super(config);
        this.shareScene = shareScene;
        this.wxApi = WXAPIFactory.createWXAPI(AppContextHolder.getAppContext(), config.appId, true);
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
        return shareScene == 0;
    }

    @Override
    public final boolean authorize(BaseActivity activity, AuthCallback callback) {
        // Unlike share(), authorize checks the client itself and returns false without changing
        // any state when the client is missing.
        if (!isAppInstalled() || !isApiSupported()) {
            NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.client_not_installed_or_supported, getAppName()));
            return false;
        }

        this.activity = activity;
        this.authCallback = callback;

        this.authorizing = true;
        // The entry activity's result comes back to onActivityResult under this request code.
        activity.startActivityForResult(WXEntryActivity.createIntent(activity, 2, shareScene, null), 61445);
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
    public final void onActivityResult(BaseActivity activity, AuthCallback callback, int requestCode, int resultCode, Intent data) {
        Logger.logFormat("devuser wechat authorizeCallback requestCode = %s, resultCode = %s", Integer.toHexString(requestCode), resultCode);
        if (requestCode != 61445) {
            return;
        }
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored and
        // leaves the stored state as it was.
        if (resultCode == Activity.RESULT_OK) {
            this.activity = activity;
            this.authCallback = callback;

            this.authorizing = false;

            // A missing err_code defaults to -1, which falls through to the error branch.
            int errCode = data.getIntExtra("err_code", -1);
            switch (errCode) {
                // 授权成功
                case 0: {
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        Logger.logFormat("devuser WeiXinPlatform.authorizeByCode mBaseActivity = %s", this.activity);
                        this.activity.showProgressDialog("", false, null);
                        // Shows a progress dialog, then exchanges the returned code for a token in
                        // WeChatTokenTask.
                        new WeChatTokenTask(this, code).start();
                    }
                    break;
                }
                // 用户取消
                case -2:
                    notifyCanceled();
                    break;
                default:
                    notifyAuthError(new AuthError(null, "authorizeCallback err! errCode = " + errCode, errCode));
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            this.activity = activity;
            this.authCallback = callback;

            this.authorizing = false;
            notifyCanceled();
        }
    }

    @Override
    public final boolean canRefresh() {
        // Refresh is possible only when a non-empty refreshToken is stored; the base class returns
        // false.
        return !TextUtils.isEmpty(getValue("refreshToken", ""));
    }

    @Override
    public final boolean refresh(Context context) {
        final String refreshToken = getValue("refreshToken", "");
        if (TextUtils.isEmpty(refreshToken)) return false;

        String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", config.appId, refreshToken);
        try {
            // Returns true once the request is issued; the outcome arrives later in
            // WeChatRefreshListener.
            HttpRequester.get(url, "", null, new WeChatRefreshListener(this));
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            // A failure to start the request is logged and reported as false.
            return false;
        }
    }

    @Override
    protected final void syncAuthData() {
        // 不需要额外同步
    }

    @Override
    public final boolean isAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public final boolean isApiSupported() {
        // Scene 1 needs the installed app to support the SDK API; other scenes accept any
        // installed version.
        return shareScene == 1 ? wxApi.isWXAppSupportAPI() : true;
    }

    @Override
    public final boolean supportsSilentAuth() {
        return true;
    }

    @Override
    public final String getDisplayName() {
        return shareScene == 1 ? AppContextHolder.getAppContext().getString(R.string.wechatmoments) : AppContextHolder.getAppContext().getString(R.string.wechat);
    }

    @Override
    public final String getAppName() {
        return AppContextHolder.getAppContext().getString(R.string.weixin);
    }

    /**
     * Reports the failure at most once by nulling the callback after use.
     */
    final void notifyAuthError(AuthError error) {
        if (authCallback != null) {
            this.authCallback.onAuthFailed(getId(), error);
        }
        authCallback = null;
        activity = null;
    }

    /**
     * Follows the same one-shot pattern as notifyAuthError, but reports a cancel instead of a
     * failure.
     */
    private void notifyCanceled() {
        Logger.logFormat("devuser wechat authorizeCanceled mOnAuthorizeCallback = %s", authCallback);
        if (authCallback != null) {
            this.authCallback.onAuthCanceled(getId());
        }
        authCallback = null;
        activity = null;
    }

    @Override
    protected final void doAuthorize(final BaseActivity activity, final HashMap<String, String> params) {
        // With an imageUrl, the share waits for a 100x100 image load and WeChatImageListener calls
        // shareToWeChat later; without one, it shares at once.
        if (params.containsKey("imageUrl")) {
            ImageLoader.getInstance().loadImage(params.get("imageUrl"), new ImageOptions(100, 100), new WeChatImageListener(this, activity, params));
        } else {
            shareToWeChat(activity, null, params);
        }
    }

    final void shareToWeChat(final BaseActivity activity, final byte[] fileData, final HashMap<String, String> params) {
        Bundle data = new Bundle();
        for (String key : params.keySet()) {
            // Every param value is copied into the Bundle as a string through String.valueOf.
            data.putString(key, String.valueOf(params.get(key)));
        }
        // A null or empty thumbnail is left out, so the entry activity sees no imageData key.
        if (fileData != null && fileData.length > 0) {
            data.putByteArray("imageData", fileData);
        }

        // Started without requesting a result, so this class gets no callback for the share
        // itself.
        activity.startActivity(WXEntryActivity.createIntent(activity, 1, shareScene, data));
    }
}
