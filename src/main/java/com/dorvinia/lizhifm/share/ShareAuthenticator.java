/*
 * The contract each share platform fulfils. It covers the platform's identity and stored
 * credentials, a sign-in started from an activity that reports to ShareStore.AuthCallback, its
 * state exchanged as a JSON string, and a share of a parameter map. The outcome of a share goes to
 * the ResultListener set on the platform.
 */
package com.dorvinia.lizhifm.share;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.BaseActivity;

import java.util.HashMap;

/** A third-party platform the app signs in with and shares to (its id as the platform's type). */
public interface ShareAuthenticator {
  /** Set on a platform; the platforms hold it and tell it nothing yet. */
  interface AuthListener {
  }

  /** Told how a share to the platform ended; shareType names what was shared. */
  interface ResultListener {
    /**
     * ShareManager implements this interface. It forwards each outcome with the current target and
     * then ends the share.
     */
    void onShareSucceeded(int platformId, String shareType);

    void onShareFailed(int platformId, String shareType);

    void onShareCanceled(int platformId, String shareType);
  }

  int getId();

  String getName();

  String getUid();

  String getNickname();

  String getToken();

  String getIcon();

  Boolean getGender();

  void resetAuth(BaseActivity activity, boolean isCleared, boolean isRemove);

  boolean isAuthorized();

  boolean hasAuthData();

  boolean canRefresh();

  boolean refresh(Context context);

  String getJson();

  void loadJson(String value);

  void setAuthListener(AuthListener listener);

  void setResultListener(ResultListener listener);

  ResultListener getShareListener();

  AuthInfo toAuthInfo();

  void fromAuthInfo(AuthInfo authInfo);

  /**
   * The edit page's send button calls this after isAuthorized returns true, passing the map from
   * the edit helper's content provider.
   */
  void share(BaseActivity activity, HashMap<String, String> params);

  boolean supportsSilentAuth();

  boolean requiresClient();

  boolean isFriendScene();

  boolean isAppInstalled();

  boolean isApiSupported();

  /**
   * Starts a sign-in from the activity, and the result goes to the callback. On the edit page, the
   * activity itself is the callback.
   */
  boolean authorize(BaseActivity activity, ShareStore.AuthCallback callback);

  boolean isAuthorizing();

  void setAuthorizing(boolean isAuthorizing);

  void onActivityResult(BaseActivity activity, ShareStore.AuthCallback callback, int requestCode, int resultCode,
      Intent data);

  /**
   * Used as the row label in ShareManager's list of platforms.
   */
  String getDisplayName();

  String getAppName();
}
