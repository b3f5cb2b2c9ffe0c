/*
 * Toggles single-song repeat on the record screen. Each click reads the current state from
 * RecordController, shows a long toast, swaps the cycle button icon, and logs an analytics event
 * only when enabling. It then copies the view's flag back to the controller so both hold the same
 * value.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.record.RecordController;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

//循环切换按钮监听器
final class RecordCycleClickListener implements View.OnClickListener {
	final RecordSongView view;

	RecordCycleClickListener(RecordSongView recordSongView) {
		view = recordSongView;
	}

	@Override
	public void onClick(View v) {
		// The controller's flag decides which way to toggle; the view's flag is overwritten in
		// both branches before being copied back.
		if (RecordController.getInstance().cycleEnabled) {
			NetworkErrorToaster.showLongToast(view.getContext(), view.getResources().getString(R.string.cancel_song_play_cycle));
			view.cycleButton.setImageResource(R.drawable.btn_singlecycle_selector);
			view.cycleEnabled = false;
		} else {
			NetworkErrorToaster.showLongToast(view.getContext(), view.getResources().getString(R.string.song_play_cycle));
			view.cycleButton.setImageResource(R.drawable.btn_singlecycle_active_selector);
			view.cycleEnabled = true;
			Analytics.logEvent(view.getContext(), "EVENT_RECORD_MUSIC_CYCLE");
		}
		RecordController.getInstance().cycleEnabled = view.cycleEnabled;
	}
}
