/*
 * Screen base adding a two-button confirm dialog and a shortcut that opens the login screen.
 */
package com.dorvinia.lizhifm.activities.account;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.activities.BaseActivity;

/** Base of the screens that can send the user to sign in. */
public class BaseToolbarActivity extends BaseActivity {

  /** Asks a question; the sure button runs onSure. */
  public void showConfirmDialog(String title, String content, String cancel, String sure, final Runnable onSure) {
    // Cancel has no listener, so it only closes the dialog; onSure is run unchecked and must not
    // be null.
    new AlertDialog.Builder(this).setTitle(title).setMessage(content).setNegativeButton(cancel, null)
        .setPositiveButton(sure, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            onSure.run();
          }
        }).show();
  }

  public void startLogin() {
    startActivity(LoginActivity.createIntent(this));
  }
}
