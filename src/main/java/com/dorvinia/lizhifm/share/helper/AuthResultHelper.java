/*
 * Forwards an activity result to every authenticator the share store holds, in the store's order,
 * and each one ignores request codes it did not start. The activity is cast to BaseActivity, so
 * callers must pass one.
 */
package com.dorvinia.lizhifm.share.helper;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.ShareStore;

/** Hands a screen's activity result to every platform; each takes only its own request code. */
public final class AuthResultHelper {
  public static void onActivityResult(Activity activity, ShareStore.AuthCallback callback, int requestCode,
      int resultCode, Intent data) {
    // Every authenticator sees the result, even after one of them has handled it, because nothing
    // ends the loop early.
    for (ShareAuthenticator authenticator : ShareManager.getShareStore().getAuthenticators()) {
      authenticator.onActivityResult((BaseActivity) activity, callback, requestCode, resultCode, data);
    }
  }
}
