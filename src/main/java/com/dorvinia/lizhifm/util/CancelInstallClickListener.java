/*
 * Dismisses the install dialog when its cancel button is pressed; nothing else happens, whichever
 * button index arrives.
 */
package com.dorvinia.lizhifm.util;

import android.content.DialogInterface;

/** "Later" in the install dialog: it closes. */
final class CancelInstallClickListener implements DialogInterface.OnClickListener
{
  CancelInstallClickListener(UpdateVersionUtil updateVersionUtil)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
