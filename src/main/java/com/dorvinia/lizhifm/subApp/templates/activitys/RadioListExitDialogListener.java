/*
 * Dialog button handler that finishes the given PagedRadioListBaseActivity; the button index is
 * ignored, so any button this listener is attached to closes the list.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.DialogInterface;

/** "Leave" in the points dialog of the back key. */
final class RadioListExitDialogListener implements DialogInterface.OnClickListener {
    private final PagedRadioListBaseActivity activity;

    RadioListExitDialogListener(PagedRadioListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
