/*
 * The alert's type, data, title, message and button texts travel as intent extras. onCreate reads
 * them into an AlertDialog, and the activity finishes whenever that dialog is dismissed.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.audioengine.PlayerServiceProxy;

import java.io.Serializable;

/**
 * An alert shown from outside the screens (the player): title, message, OK and cancel. Type 2 is
 * the mobile-data alert: OK stops asking and plays.
 */
public class ShowAlertDialogActivity extends Activity {
  public static Intent createIntent(Context context, int type, Serializable data, String title, String message,
      String okText, String cancelText) {
    // NEW_TASK lets callers that have no activity context, such as a service, start it.
    return new Intent(context, ShowAlertDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("type", type).putExtra("data", data).putExtra("title", title).putExtra("message", message)
        .putExtra("okText", okText).putExtra("cancelText", cancelText);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();
    AlertDialog dialog = new AlertDialog.Builder(this).setTitle(intent.getStringExtra("title"))
        .setMessage(intent.getStringExtra("message"))
        .setPositiveButton(intent.getStringExtra("okText"), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The type is read when OK is clicked. A missing type reads as 0, so only type 2 does
            // more than close the dialog.
            if (intent.getIntExtra("type", 0) == 2) {
              PlayerServiceProxy.dismissNetworkAlert();
              AppComponents.getPlayer().playOrPause();
            }
          }
        })
        .setNegativeButton(intent.getStringExtra("cancelText"), null).create();
    // Finishing on dismiss covers OK, cancel and every other way the dialog closes, so the host
    // activity never stays behind empty.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        finish();
      }
    });
    dialog.show();
  }
}
