/*
 * Turns a seek bar's progress, read as a percentage out of 100, into player positions. While the
 * user drags, the owning SubCheckPlayProgressView's tracking flag is set and its time label is
 * updated in whole seconds. The player seeks only when the finger lifts, and then the flag is
 * cleared.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.widget.SeekBar;

import com.dorvinia.lizhifm.AppComponents;

final class PlayProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SubCheckPlayProgressView progressView;

	PlayProgressSeekListener(SubCheckPlayProgressView view)
	{
		progressView = view;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int progress = seekBar.getProgress();
		float percent = progress / 100f;
		
		// e.g. progress 40 with a duration of 300000 seeks to 120000.
		AppComponents.getPlayer().seekTo((int) (percent * AppComponents.getPlayer().getDuration()));
		progressView.tracking = false;
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		progressView.tracking = true;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		if (fromUser)
		{
			int totalDuration = AppComponents.getPlayer().getDuration();
			// Computed in whole seconds: a duration of 300500 gives 300, and progress 40 then
			// gives 120.
			int somewhere = (totalDuration / 1000) * progress / 100;
			progressView.updateTime(somewhere, (totalDuration / 1000));
		}
	}
}
