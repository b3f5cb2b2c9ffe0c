/*
 * Handles the edit page's send button. It looks up the page's platform in the share store, then
 * either starts a sign-in or shares the edited content.
 */
package com.dorvinia.lizhifm.share.activities;

import android.view.View;

import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.helper.ShareEditHelper;

/**
 * The edit page's send button: signed in, the edited share goes to the platform and the page
 * closes; not signed in, the sign-in starts again.
 */
final class EditPageRightButtonListener implements View.OnClickListener {
  final EditPageActivity activity;

  EditPageRightButtonListener(EditPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    ShareAuthenticator authenticator = ShareManager.getShareStore().getAuthenticator(activity.platformId);
    // When not signed in, the activity itself is the AuthCallback for the sign-in it starts, and
    // the page stays open.
    if (!authenticator.isAuthorized()) {
      authenticator.authorize(activity, activity);
    } else if (ShareEditHelper.getInstance().getContentProvider() != null) {
      authenticator.share(activity,
          ShareEditHelper.getInstance().getContentProvider().getShareContent(activity.platformId));
      // The page closes right after the handoff, before the platform reports. The outcome reaches
      // ShareManager through the platform's result listener.
      activity.finish();
    }
  }
}
