/*
 * Shows an animated equalizer-style icon while the player reports state 3 and a static selector
 * icon otherwise, and opens the play-control activity when tapped. When attached, the view reads
 * the current player state once, then registers with the audio event center and the player manager
 * so that later onStateChanged calls keep the icon in step. Detaching unregisters both listeners.
 * Of the listener callbacks, only onStateChanged does any work.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubTemplate19PlayControlActivity;

public class SubCheckTemplate19MusicPlayView extends ImageView implements View.OnClickListener,
		PlayerListener, PlayerManager.PlayerStateListener {

	public SubCheckTemplate19MusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public SubCheckTemplate19MusicPlayView(Context context) {
		this(context, null);
	}


	/**
	 * Loads the animation resource only when the current drawable is not already an
	 * AnimationDrawable, and starts it only when it is not running, so repeated calls do not
	 * restart the frame sequence. The cast below relies on that resource inflating to an
	 * AnimationDrawable.
	 */
	public final void startAnimation() {
		if (!(getDrawable() instanceof AnimationDrawable)) {
			setImageResource(R.anim.sub_check_topbar_musicplayer_spec_template19);
		}
		AnimationDrawable drawable = (AnimationDrawable) getDrawable();
		if (!drawable.isRunning()) {
			drawable.start();
		}
	}

	/**
	 * Stops a running animation before swapping drawables, and always ends on the static selector,
	 * whatever drawable was shown before.
	 */
	public final void stopAnimation() {
		if (getDrawable() instanceof AnimationDrawable) {
			AnimationDrawable drawable = (AnimationDrawable) getDrawable();
			if (drawable.isRunning()) {
				drawable.stop();
			}
		}
		setImageResource(R.drawable.sub_check_template19_musicplayer_selector);
	}

	@Override
	public void onClick(View v) {
		// The click work is wrapped in trace enter/exit calls, so the exit call must stay after
		// startActivity.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = SubTemplate19PlayControlActivity.newIntent(getContext());
		getContext().startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// state 3 means playing
		if(AppComponents.getPlayer().getState()==3){
			startAnimation();
		} else {
			stopAnimation();
		}
		// Each registration here is paired with a removal in onDetachedFromWindow; without it, the
		// view would stay referenced and keep receiving events after leaving the window.
		AudioEventCenter.getInstance().addListener(this);
		PlayerManager.addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AudioEventCenter.getInstance().removeListener(this);
		PlayerManager.removeListener(this);
	}

	@Override
	public final void onError(String source, int oldState) {
	}

	@Override
	public final void onStateChanged(String source, int state,
			long position, boolean isAccompanyReady) {
		// States 0, 1, 2 and 4 show the static icon, state 3 starts the animation, and any other
		// value leaves the icon as it is.
		switch (state) {
			case 0:
			case 2:
				Logger.info("mediaPlayer state notify playing");
				// The drawable change is posted to the application's main handler instead of being
				// made inline, so it runs on that handler's thread whichever thread delivered the
				// event.
				LizhiApplication.mainHandler.post(new Runnable() {
					public void run() {
						stopAnimation();
					}
				});
				break;
			case 1:
			case 4:
				LizhiApplication.mainHandler.post(new Runnable() {
					public void run() {
						stopAnimation();
					}
				});
				break;
			case 3:
				Logger.info("mediaPlayer state notify playing");
				LizhiApplication.mainHandler.post(new Runnable() {
					public void run() {
						startAnimation();
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	public final void onStatusChanged(String source, int playerStatus) {

	}

	@Override
	public final void onProgramChanged(PlayingProgramData data, boolean isWaiting) {

	}

	@Override
	public final void onVolumeChanged(String source, float percent) {

	}

	@Override
	public final void onPlayModeChanged(int mode) {

	}

	@Override
	public final void bindProgram(boolean isVideoSession, Program program, int loopMode) {

	}

	@Override
	public final void onProgramSelected(boolean isVideoSession, long playingPosition,
			Program program, int loopMode) {

	}

}
