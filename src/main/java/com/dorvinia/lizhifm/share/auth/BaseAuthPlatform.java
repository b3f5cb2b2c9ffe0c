/*
 * Holds the shared state and logic of a third-party login and share platform: a PlatformConfig
 * read from XML attributes, plus a JSON object of authorization data stored under fixed keys.
 * Getters such as getToken, getUid and getGender read that JSON through getValue, and isAuthorized
 * combines the token with the two expiry keys. loadJson and fromAuthInfo replace or merge the data
 * and then call the subclass hook syncAuthData, while getJson and toAuthInfo export it. share()
 * checks whether a required client app is present before handing off to the subclass doAuthorize.
 */
package com.dorvinia.lizhifm.share.auth;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.AuthInfo;
import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 授权平台支持的接口基类
 * 封装常用方法
 */
public abstract class BaseAuthPlatform implements ShareAuthenticator {

    protected ShareAuthenticator.AuthListener authListener;
    /**
     * Stored by setResultListener and returned by getShareListener.
     */
    protected ShareAuthenticator.ResultListener shareListener;

    /**
     * Configuration for one platform, taken from an XML element. Every attribute is optional, and
     * a missing one leaves its field at the Java default (0, null or false).
     */
    public static final class PlatformConfig {

        public int id;
        public String name;
        public String appId;
        public String appKey;
        public String secret;
        public String redirectUrl;
        public boolean shortLinkConversationEnable;
        public boolean enable;

        public PlatformConfig(Element elm) {
            if (elm.hasAttribute("id")) {
                // Integer.parseInt throws NumberFormatException on a non-numeric id, and nothing
                // here catches it.
                this.id = Integer.parseInt(elm.getAttribute("id"));
            }

            if (elm.hasAttribute("name")) {
                this.name = elm.getAttribute("name");
            }

            if (elm.hasAttribute("appId")) {
                this.appId = elm.getAttribute("appId");
            }

            if (elm.hasAttribute("appKey")) {
                this.appKey = elm.getAttribute("appKey");
            }

            if (elm.hasAttribute("secret")) {
                this.secret = elm.getAttribute("secret");
            }

            if (elm.hasAttribute("redirectUrl")) {
                this.redirectUrl = elm.getAttribute("redirectUrl");
            }

            if (elm.hasAttribute("shortLinkConversationEnable")) {
                // Boolean.parseBoolean gives true only for the text "true" in any letter case;
                // values such as "1" or "yes" give false.
                this.shortLinkConversationEnable = Boolean.parseBoolean(elm.getAttribute("shortLinkConversationEnable"));
            }

            if (elm.hasAttribute("enable")) {
                this.enable = Boolean.parseBoolean(elm.getAttribute("enable"));
            }
        }
    }

    /**
     * 平台配置信息
     */
    protected PlatformConfig config;

    /**
     * 授权的数据
     */
    protected JSONObject authData;

    /**
     * Starts with empty auth data, so the getters return their defaults and hasAuthData is false
     * until loadJson or fromAuthInfo fills it.
     */
    public BaseAuthPlatform(PlatformConfig config) {
        this.config = config;
        this.authData = new JSONObject();
    }

    /**
     * 平台ID
     */
    @Override
    public final int getId() {
        // A null config gives id 0 instead of a NullPointerException.
        return config != null ? config.id : 0;
    }

    /**
     * 平台名称
     */
    @Override
    public final String getName() {
        return config != null ? config.name : null;
    }

    /**
     * 第三方的用户id
     */
    @Override
    public final String getUid() {
        // The third-party user id is stored under the key "weibo"; hasAuthData, toAuthInfo and
        // fromAuthInfo use the same key.
        return getValue("weibo", null);
    }

    /**
     * 第三方用户名
     */
    @Override
    public final String getNickname() {
        return getValue("nickname", null);
    }

    /**
     * 第三方授权的token
     */
    @Override
    public final String getToken() {
        return getValue("token", null);
    }

    /**
     * 第三方头像地址
     */
    @Override
    public final String getIcon() {
        return getValue("icon", null);
    }

    /**
     * 第三方用户性别，true:男，false:女，null:未知
     */
    @Override
    public final Boolean getGender() {
        String gender = getValue("gender", null);
        // The stored value is a numeric code read back as a string: "0" maps to true, any other
        // string maps to false, and a missing key gives null. WeiboUserInfoListener stores 0 for a
        // "m" gender.
        return gender != null ? ("0".equals(gender) ? true : false) : null;
    }

    @Override
    public void resetAuth(BaseActivity activity, boolean isCleared, boolean isRemove) {
        // Drops all stored authorization by swapping in a new empty object; both flags are ignored
        // at this level, and QQPlatform extends this method.
        authData = new JSONObject();
    }

    /**
     * 判断授权的token是否有效
     */
    @Override
    public final boolean isAuthorized() {
        String token = getValue("token", null);
        // A missing or empty token is never authorized, whatever the expiry says.
        if (token == null || token.length() <= 0) return false;
        // An expiresIn of 0 means the token never expires. Otherwise its end time must be after
        // now: for example, expiresTime 1,000,000 and expiresIn 7,200 give an end of 8,200,000 ms.
        return getExpiresIn() == 0 || getExpiresTime() > System.currentTimeMillis();
    }

    @Override
    public final boolean hasAuthData() {
        // Auth data counts as present only when the user id key "weibo" is set; a token alone is
        // not enough.
        return authData.has("weibo");
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public boolean refresh(Context context) {
        return false;
    }

    @Override
    public final String getJson() {
        // Returns null rather than "{}" when no user id is stored.
        return hasAuthData() ? authData.toString() : null;
    }

    @Override
    public final void loadJson(String value) {
        try {
            // Replaces the current data rather than merging into it; syncAuthData runs only if
            // parsing succeeds.
            authData = new JSONObject(value);
            syncAuthData();
        } catch (JSONException e) {
            Logger.logException(e);
            // On a parse failure the data is reset to empty, so the platform becomes unauthorized
            // instead of keeping stale values.
            authData = new JSONObject();
        }
    }

    @Override
    public final void setAuthListener(ShareAuthenticator.AuthListener listener) {
        this.authListener = listener;
    }

    @Override
    public final void setResultListener(ShareAuthenticator.ResultListener listener) {
        this.shareListener = listener;
    }

    @Override
    public final ResultListener getShareListener() {
        return shareListener;
    }

    /**
     * 用户授权的有效结束时间 ms
     */
    protected final long getExpiresTime() {
        // End of validity in ms: the start timestamp plus the lifetime in seconds times 1000. For
        // example, "1000000" + "7200" * 1000 = 8,200,000. A missing key counts as 0, and a
        // non-numeric value throws NumberFormatException here.
        return Long.parseLong(getValue("expiresTime", "0")) + Long.parseLong(getValue("expiresIn", "0")) * 1000;
    }

    /**
     * 用户授权的有效期
     */
    protected final long getExpiresIn() {
        return Long.parseLong(getValue("expiresIn", "0"));
    }

    /**
     * A failing put, such as one with a non-finite number, is logged and swallowed, so the key is
     * simply not written.
     */
    protected final void putValue(String key, Object value) {
        try {
            authData.put(key, value);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    /**
     * Android's getString coerces non-string values, so a stored int 0 comes back as "0"; a
     * missing key yields defaultValue.
     */
    protected final String getValue(String key, String defaultValue) {
        try {
            defaultValue = authData.has(key) ? authData.getString(key) : defaultValue;
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return defaultValue;
    }

    /**
     * 转化为共享授权信息
     */
    @Override
    public final AuthInfo toAuthInfo() {
        // Copies each key that is present into a new AuthInfo; absent keys leave the matching
        // fields at their initial values.
        AuthInfo authInfo = new AuthInfo(getId());

        final JSONObject json = this.authData;
        try {
            if (json.has("weibo")) authInfo.uid = json.getString("weibo");
            if (json.has("token")) authInfo.token = json.getString("token");
            if (json.has("nickname")) authInfo.nickname = json.getString("nickname");
            if (json.has("icon")) authInfo.icon = json.getString("icon");
            if (json.has("gender")) authInfo.gender = json.getInt("gender");
            if (json.has("expiresIn")) authInfo.expiresIn = json.getInt("expiresIn");
            if (json.has("expiresTime")) authInfo.expiresTime = json.getLong("expiresTime");
            if (json.has("unionId")) authInfo.unionId = json.getString("unionId");
        } catch (JSONException e) {
            // A type mismatch stops copying at that key, so the fields before it are kept and the
            // ones after it stay unset.
            Logger.logException(e);
        }

        return authInfo;
    }

    /**
     * 从授权信息加载数据
     */
    @Override
    public final void fromAuthInfo(AuthInfo authInfo) {
        // Merges into the existing data rather than replacing it, so a key whose AuthInfo field is
        // null keeps its old value.
        JSONObject json = this.authData;
        try {
            if (authInfo.uid != null) json.put("weibo", authInfo.uid);
            if (authInfo.token != null) json.put("token", authInfo.token);
            if (authInfo.nickname != null) json.put("nickname", authInfo.nickname);
            if (authInfo.icon != null) json.put("icon", authInfo.icon);
            if (authInfo.gender != null) json.put("gender", authInfo.gender.intValue());
            // Both expiry fields are written unconditionally, overwriting earlier values even when
            // the AuthInfo holds zeros.
            json.put("expiresIn", authInfo.expiresIn);
            json.put("expiresTime", authInfo.expiresTime);
            if (!TextUtils.isEmpty(authInfo.unionId)) json.put("unionId", authInfo.unionId);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // Runs even if a put failed, so the subclass syncs whatever was merged before the failure.
        syncAuthData();
    }

    /**
     * 到授权与分享页面
     */
    @Override
    public final void share(final BaseActivity activity, final HashMap<String, String> params) {
        // A platform that needs its client app shows the toast when the app is missing or too old,
        // unless isClientMissing() says it can share without it.
        if (requiresClient() && !isClientMissing() && (!isAppInstalled() || !isApiSupported())) {
            NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.client_not_installed_or_supported, getAppName()));
        } else {
            // The subclass performs the actual share; for example, WeChatPlatform first loads a
            // thumbnail.
            doAuthorize(activity, params);
        }
    }

    @Override
    public boolean supportsSilentAuth() {
        return false;
    }

    /**
     * Whether the platform shares without its client app, so share() skips the install check; by
     * default only a platform that needs no client does.
     */
    protected boolean isClientMissing() {
        return !requiresClient();
    }

    /**
     * Called by share() once the client check passes; params carry the share content.
     */
    protected abstract void doAuthorize(BaseActivity activity, final HashMap<String, String> params);

    /**
     * 同步授权的信息
     */
    protected abstract void syncAuthData();
}
