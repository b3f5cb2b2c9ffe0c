/*
 * Builds an alert dialog but does not show it; the caller does that. Its message formats the
 * current point balance into a string resource, and its positive button opens the points page from
 * the given activity.
 */
package com.dorvinia.lizhifm.subApp.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;

/**
 * Tells the point balance and offers the points page; given a leave listener (the template screens'
 * back key) it also offers to leave.
 */
public final class GainPointDialog {

    public static Dialog create(Activity activity) {
        // The one-argument form gives a dialog with no leave button.
        return create(activity, null);
    }

    public static Dialog create(final Activity activity, DialogInterface.OnClickListener leaveListener) {
        // The balance is read when the dialog is built, so a later change shows only in a new
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.sub_gain_point_dialog_title)
                .setMessage(activity.getString(R.string.sub_gain_point_dialog_message, AppComponents.currentPoint))
                .setPositiveButton(R.string.sub_gain_point_dialog_more, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(SubGainPointsActivity.newIntent(activity));
                    }
                });
        if (leaveListener != null) {
            builder.setNegativeButton(R.string.sub_gain_point_dialog_leave, leaveListener);
        }
        return builder.create();
    }
}
