/*
 * Runs one share at a time through a singleton. share remembers the target and lists the store's
 * platforms, and picking one opens the edit page by platform id. Platforms report back through the
 * ResultListener methods. These forward to the registered ShareListener with the remembered target
 * and then call finish, so the target hears onShareFinished once and is then cleared.
 */
package com.dorvinia.lizhifm.share;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.share.activities.EditPageActivity;
import com.dorvinia.lizhifm.share.helper.ShareEditHelper;
import com.dorvinia.lizhifm.util.storage.AuthorizationStore;

/**
 * Shares a target: a list of the store's platforms to pick from, then the edit page for the one
 * picked (quietly: it shares at once). The platforms' share results go to the listener, with the
 * target; backing out of the list is a cancel on platform 0.
 */
public final class ShareManager implements ShareAuthenticator.ResultListener {
  private static final ShareManager instance = new ShareManager();
  /**
   * Filled lazily under the class lock in getShareStore, so reads go through that method.
   */
  private static ShareStore shareStore;
  private ShareStore.ShareListener listener;
  /**
   * The target of the share in progress. A new share replaces it and finish clears it, so a later
   * result for the same share finds null and skips onShareFinished.
   */
  private ShareTarget target;

  public static ShareManager getInstance() {
    return instance;
  }

  /** The platforms, made on first use; their share results come here, and a sign-out resets them. */
  public static synchronized ShareStore getShareStore() {
    // This block runs on the first call only. The platforms come from the asset list, each gets
    // this instance as its result listener, and the authorization store is subscribed once to the
    // sign-in and sign-out notifications.
    if (shareStore == null) {
      shareStore = new ShareStore(AppContextHolder.getAppContext());
      for (ShareAuthenticator authenticator : shareStore.getAuthenticators()) {
        authenticator.setResultListener(instance);
      }
      AppComponents.getNotificationCenter().addObserver("notifiLoginOk", AuthorizationStore.getInstance());
      AppComponents.getNotificationCenter().addObserver("notifiLogOutOk", AuthorizationStore.getInstance());
    }
    return shareStore;
  }

  public void share(Activity activity, ShareTarget target) {
    share(activity, target, false);
  }

  /** Shows the list of platforms for the target and returns it. */
  public ActionDialog share(final Activity activity, final ShareTarget target, final boolean quietly) {
    // Set before the dialog shows, so every result, including a cancel of the list, pairs with
    // this target. The edit helper gets the same target for the edit page.
    this.target = target;
    ShareEditHelper.getInstance().setTarget(target);
    final ShareAuthenticator[] platforms = getShareStore().getAuthenticators();
    String[] names = new String[platforms.length];
    for (int i = 0; i < platforms.length; i++) {
      names[i] = platforms[i].getDisplayName();
    }
    ActionDialog dialog = new ActionDialog(activity, DialogBuilder.createListDialog(activity,
        activity.getString(R.string.share_to), names, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // which is the row index, and it matches platforms because names was built in the same
            // order. The quietly flag goes on to the edit page.
            activity.startActivity(EditPageActivity.newIntent(activity, platforms[which].getId(), quietly));
          }
        }));
    dialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Backing out of the list reports platform 0 with an empty share type, which also runs
        // finish.
        onShareCanceled(0, "");
      }
    });
    dialog.show();
    return dialog;
  }

  public void setListener(ShareStore.ShareListener listener) {
    this.listener = listener;
  }

  public ShareStore.ShareListener getListener() {
    return listener;
  }

  @Override
  public void onShareSucceeded(int platformId, String shareType) {
    // The listener may be null; the target is finished either way.
    if (listener != null) {
      listener.onShareSuccess(platformId, target, shareType);
    }
    finish();
  }

  @Override
  public void onShareFailed(int platformId, String shareType) {
    if (listener != null) {
      listener.onShareFailed(platformId, target, shareType);
    }
    finish();
  }

  @Override
  public void onShareCanceled(int platformId, String shareType) {
    if (listener != null) {
      listener.onShareCanceled(platformId, target, shareType);
    }
    finish();
  }

  private void finish() {
    if (target != null) {
      target.onShareFinished();
      // Clearing the target after the call means onShareFinished runs at most once per share, even
      // if several results arrive.
      target = null;
    }
  }
}
