/*
 * Shows a comment's options as a list dialog whose click handler is the CommentMenu itself, which
 * maps the chosen index to the Listener.
 */
package com.dorvinia.lizhifm.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;

/** The option menus of list items. */
public final class PopupMenus {
  private PopupMenus() {
  }

  /** A comment's options: reply, and delete when it is the user's own. */
  public static final class CommentMenu implements DialogInterface.OnClickListener {
    /** Told which option was chosen. */
    public interface Listener {
      void onReplySelected();

      void onDeleteSelected();
    }

    private final Listener listener;

    /**
     * The constructor is private, so instances come only from show, each paired with the items it
     * builds.
     */
    private CommentMenu(Listener listener) {
      this.listener = listener;
    }

    public static void show(Activity activity, boolean canDelete, Listener listener) {
      String[] items = canDelete
          ? new String[] {activity.getString(R.string.comment_menu_reply), activity.getString(R.string.comment_menu_delete)}
          : new String[] {activity.getString(R.string.comment_menu_reply)};
      new ActionDialog(activity, DialogBuilder.createListDialog(activity, null, items, new CommentMenu(listener))).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Index 0 is always reply. Any other index can only be delete, which is listed only when
      // canDelete was true.
      if (which == 0) {
        listener.onReplySelected();
      } else {
        listener.onDeleteSelected();
      }
    }
  }
}
