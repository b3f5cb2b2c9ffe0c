/*
 * Shows the program share dialog from a transient activity and keeps a share request in
 * SharedPreferences so it can be started later. setPendingShare stores the request,
 * getPendingIntent turns it back into a launch intent, and onCreate reads the same extras to open
 * the dialog. Share type 1 is the only type handled; any other value yields no intent or no
 * dialog.
 */
package com.dorvinia.lizhifm.share.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.DownloadDialogHelper;
import com.dorvinia.lizhifm.util.IntentBuilder;

public class SharePopWindowActivity extends BaseActivity {

	private int shareType;

	// 节目分享需要的信息
	private long programId;
	private boolean showShareInfo;

	public static Intent newIntent(Context context, long programId, boolean showShareInfo) {
		final IntentBuilder builder = new IntentBuilder(context, SharePopWindowActivity.class);
		builder.putExtra("share_pop_window_share_type", 1);
		builder.putExtra("share_pop_window_program_id", programId);
		builder.putExtra("share_pop_window_show_share_info", showShareInfo);

		// Starting an activity from a non-Activity context, such as the application context, needs
		// a new task.
		if (!(context instanceof Activity))
			builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return builder.intent;
	}

	public static Intent getPendingIntent(Context context) {
		SharedPreferences shared = AppContextHolder.getSharedPreferences();
		// Anything but a stored type 1, including no pending share at all (default 0), returns
		// null.
		if (1 == shared.getInt("share_pop_window_share_type", 0)) {
			final long programId = shared.getLong("share_pop_window_program_id", 0);
			final boolean showShareInfo = shared.getBoolean("share_pop_window_show_share_info", true);
			return newIntent(context, programId, showShareInfo);
		} else {
			return null;
		}
	}

	public static void setPendingShare(long programId) {
		// commit writes synchronously, so the values are on disk before this returns.
		AppContextHolder.getSharedPreferences()
				.edit()
				.putBoolean("share_pop_window_need_show", true)
				.putInt("share_pop_window_share_type", 1)
				.putLong("share_pop_window_program_id", programId)
				.putBoolean("share_pop_window_show_share_info", true)
				.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		shareType = intent.getIntExtra("share_pop_window_share_type", 0);
		if (shareType <= 0) {
			finish();
			return;
		}

		switch (shareType) {
			case 1:
				programId = getIntent().getLongExtra("share_pop_window_program_id", 0);
				showShareInfo = getIntent().getBooleanExtra("share_pop_window_show_share_info", true);
				// A zero program id, the default when the extra is absent, shows no dialog.
				if (programId > 0) {
					DownloadDialogHelper.showShareDialog(this, programId, showShareInfo);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		// The 0 gives no enter animation to the activity shown next, exit_toptobottom animates
		// this one out, and the call has to come right after finish to take effect.
		overridePendingTransition(0, R.anim.exit_toptobottom);
	}
}
