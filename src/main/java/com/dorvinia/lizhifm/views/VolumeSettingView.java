/*
 * Ties a seek bar to the music stream volume in both directions. The constructor reads the
 * stream's maximum and current volume from AudioManager into the bar. Releasing the thumb writes
 * the bar's progress back as the new volume. While the view is attached, a broadcast receiver
 * tracks volume changes made elsewhere and moves the bar to match. The receiver is registered on
 * attach and unregistered on detach, so those two calls must stay paired.
 */
package com.dorvinia.lizhifm.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;

public class VolumeSettingView extends LinearLayout implements LZSeekBar.OnSeekBarChangeListener {

	private LZSeekBar seekBar;

	public VolumeSettingView(Context context) {
		this(context, null);
	}

	public VolumeSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The minimum row height is 56 dp converted to pixels for this display.
		setMinimumHeight(DisplayUtils.dpToPx(context, 56.0F));

		inflate(context, R.layout.view_volume_settings, this);

		seekBar = (LZSeekBar) findViewById(R.id.volume_seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The bar uses the stream's own volume steps as its range, so the progress maps one to one
		// onto the volume index.
		seekBar.setMax(maxVolume);
		seekBar.setProgress(streamVolume);
		
		receiver = new VolumeReceiver();
	}

	@Override
	public final void onProgressChanged(LZSeekBar seekbar, float progress, boolean fromUser) {

	}

	@Override
	public final void onStartTrackingTouch() {
		
	}

	@Override
	public final void onStopTrackingTouch(LZSeekBar seekbar) {
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The float progress is truncated to an int volume index. Flags of 0 change the volume
		// without showing system volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)seekbar.getProgress(), 0);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		
		// The receiver created in the constructor is registered on each attach and listens for
		// volume-change broadcasts.
		getContext().registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// This must match the registration made on attach; unregistering a receiver that is not
		// registered throws.
		getContext().unregisterReceiver(receiver);
	}
	
	private VolumeReceiver receiver;
	// Keeps the seek bar in sync with music volume changes made elsewhere
	private final class VolumeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// A broadcast without the stream-type extra reads as 0, which is not STREAM_MUSIC, so
			// it is ignored. The new level is read from AudioManager instead of from the intent.
			if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && AudioManager.STREAM_MUSIC == intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0)) {
				AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
				int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				seekBar.setProgress(streamVolume);
			}
		}
	}
}
