/*
 * Dismisses the update dialog when its cancel button is pressed; nothing else happens, whichever
 * button index arrives.
 */
package com.dorvinia.lizhifm.util;

import android.content.DialogInterface;

/** "Later" in the update dialog: it closes. */
final class CancelUpdateClickListener implements DialogInterface.OnClickListener
{
  CancelUpdateClickListener(UpdateVersionUtil updateVersionUtil)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
