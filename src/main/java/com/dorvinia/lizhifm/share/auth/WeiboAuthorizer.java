/*
 * Holds a Weibo sign-in's state between authorize and the web page's answer: the activity, a
 * pending parameters object, the pending callback and the authorizing flag. WeiboAuthCallback
 * later hands these to resumePendingRequest, which asks for the profile with the stored uid. Every
 * API call builds a new WeiboApi from the stored token and expiry, so calls after a new sign-in
 * use the new token. syncAuthData does nothing here.
 */
package com.dorvinia.lizhifm.share.auth;

import android.content.Intent;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareStore.AuthCallback;
import com.dorvinia.lizhifm.util.AppVersion;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.WeiboParameters;

import java.util.HashMap;

/**
 * Sina Weibo: signs in on Weibo's web page (WeiboAuthCallback stores the token, then runs the
 * pending request, the profile call, which tells the callback) and shares as a new status with the
 * text and the page's url.
 */
public final class WeiboAuthorizer extends BaseAuthPlatform {
  /**
   * Set by authorize; within this class only setAuthorizing clears it.
   */
  boolean authorizing;
  /** The parameters of the profile call waiting for the sign-in, and the sign-in's callback. */
  WeiboParameters pendingRequest;
  AuthCallback pendingCallback;
  /**
   * Kept so the profile request can pass it to WeiboUserInfoListener.
   */
  BaseActivity activity;

  public WeiboAuthorizer(PlatformConfig config) {
    super(config);
  }

  @Override
  public boolean requiresClient() {
    return false;
  }

  @Override
  public boolean isFriendScene() {
    return false;
  }

  @Override
  public boolean isAppInstalled() {
    return AppVersion.isInstalled("com.sina.weibo");
  }

  @Override
  public boolean isApiSupported() {
    return true;
  }

  @Override
  public boolean authorize(BaseActivity activity, AuthCallback callback) {
    this.activity = activity;
    authorizing = true;
    // Each attempt gets a new parameters object carrying the app key, so a retry never reuses an
    // earlier uid.
    pendingRequest = new WeiboParameters(config.appKey);
    pendingCallback = callback;
    // The result arrives at WeiboAuthCallback, not through onActivityResult, and true is always
    // returned.
    new WeiboAuth(activity, config.appKey, config.redirectUrl, "all").anthorize(new WeiboAuthCallback(this));
    return true;
  }

  @Override
  public boolean isAuthorizing() {
    return authorizing;
  }

  @Override
  public void setAuthorizing(boolean isAuthorizing) {
    authorizing = isAuthorizing;
  }

  /** The web sign-in answers its listener; no activity result is Weibo's. */
  @Override
  public void onActivityResult(BaseActivity activity, AuthCallback callback, int requestCode, int resultCode,
      Intent data) {
  }

  /** Asks for the signed-in user's profile; WeiboUserInfoListener tells the callback. */
  void resumePendingRequest(WeiboParameters request, AuthCallback callback) {
    // getUid must already hold the signed-in user's id, so the sign-in's token must have been
    // stored before this runs.
    request.put("uid", getUid());
    api().showUser(request, new WeiboUserInfoListener(this, callback, activity));
  }

  @Override
  protected void doAuthorize(BaseActivity activity, HashMap<String, String> params) {
    // The status is the text, a space and the url, so text "Hi" and url "u" post "Hi u".
    // SHARE_TYPE goes to WeiboRequestCallback, which reports the outcome.
    api().update(params.get("text") + " " + params.get("url"),
        new WeiboRequestCallback(this, params.get("SHARE_TYPE")));
  }

  private WeiboApi api() {
    // The expiry is passed as decimal text because this Oauth2AccessToken constructor takes two
    // strings.
    return new WeiboApi(AppContextHolder.getAppContext(), config.appKey,
        new Oauth2AccessToken(getToken(), String.valueOf(getExpiresIn())));
  }

  @Override
  protected void syncAuthData() {
  }

  @Override
  public String getDisplayName() {
    return AppContextHolder.getAppContext().getString(R.string.weibo);
  }

  @Override
  public String getAppName() {
    return AppContextHolder.getAppContext().getString(R.string.weibo);
  }
}
