/*
 * Shows a top-bar image that animates while the shared player is in state 3 and is still
 * otherwise; when tapped it calls a handler or opens the play-control screen. On attach it sets
 * the image from the current player state and registers with the audio event center and the player
 * manager, and detach removes both. Only onStateChanged reacts to playback, posting an animation
 * start or stop to the main handler; the other listener methods are empty.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.audioengine.AudioEventCenter;
import com.dorvinia.lizhifm.audioengine.PlayerListener;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckPlayControlTemplate8Activity;

/**
 * 动画音乐控制按钮
 */
public class SubCheckTopBarMusicPlayView extends ImageView implements View.OnClickListener, PlayerListener, PlayerManager.PlayerStateListener {
	private MusicPlayViewClickListener clickListener;
	/**
	 * Shown by stopPlayingAnimation, while stopResId is the drawable that startPlayingAnimation
	 * loads and animates.
	 */
	private int playingResId = R.drawable.bb_16_ic_playing;
	private int stopResId = R.drawable.check_topbar_musicplayer_spec;

	public SubCheckTopBarMusicPlayView(Context context) {
		this(context, null);
	}

	public SubCheckTopBarMusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnClickListener(this);
	}
	
	/**
	 * 传0则保留默认图标
	 */
	public final void setDrawableIds(int playingResId, int stopResId){
		// Negative ids are ignored too, and new ids take effect only at the next start or stop
		// call.
		if(playingResId > 0){
			this.playingResId = playingResId;
		}
		if(stopResId > 0){
			this.stopResId = stopResId;
		}
	}
	
	public void setMusicPlayViewClickListener(MusicPlayViewClickListener listener) {
		clickListener = listener;
	}

	public final void startPlayingAnimation() {
		// The stopResId resource must be an AnimationDrawable, because the cast below follows; an
		// animation that is already running is left alone.
		if (!(getDrawable() instanceof AnimationDrawable)){
			setImageResource(stopResId);
		}
		AnimationDrawable drawable = (AnimationDrawable) getDrawable();
		if (!drawable.isRunning()) {
			drawable.start();
		}
	}

	public final void stopPlayingAnimation() {
		if (getDrawable() instanceof AnimationDrawable) {
			AnimationDrawable drawable = (AnimationDrawable) getDrawable();
			if (drawable.isRunning()) {
				drawable.stop();
			}
		}
		// Replacing the image drops the stopped animation, so the next start reloads it.
		setImageResource(playingResId);
	}

	@Override
	public void onClick(View v) {
		// Both branches call onClickEventExit, so every enter is paired with an exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (null != clickListener) {
			clickListener.onMusicPlayViewClick();
			NBSEventTraceEngine.onClickEventExit();
		} else {
			// 如果是点击事件中没设置响应，则默认跳转到播放控制界面
			getContext().startActivity(SubCheckPlayControlTemplate8Activity.newIntent(getContext(), 0));
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		int playStatus = com.dorvinia.lizhifm.AppComponents.getPlayer().getState();
		// Only state 3 animates; every other state shows the still image.
		if (playStatus == 3) {
			startPlayingAnimation();
		} else {
			stopPlayingAnimation();
		}

		// 注册播放器的状态监听
		AudioEventCenter.getInstance().addListener(this);
		// Both registrations are undone together in onDetachedFromWindow.
		PlayerManager.addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// 释放播放器的状态监听
		AudioEventCenter.getInstance().removeListener(this);
		PlayerManager.removeListener(this);
	}

	/******************************************************************** 播放器状态监听部分 Begin */
	@Override
	public final void onStateChanged(String path, int status, long pos, boolean isPodcast) {
		
		// Posting keeps the image changes on the main handler; states 1, 4, 0 and 2 all stop the
		// animation, and unknown states change nothing.
		switch (status) {
		case 3:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new Runnable() {
				public void run() {
					startPlayingAnimation();
				}
			});
			break;
		case 1:
		case 4:
			LizhiApplication.mainHandler.post(new Runnable() {
				public void run() {
					stopPlayingAnimation();
				}
			});
			break;

		case 0:
		case 2:
			Logger.info("mediaPlayer state notify playing");
			LizhiApplication.mainHandler.post(new Runnable() {
				public void run() {
					stopPlayingAnimation();
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public final void onVolumeChanged(String path, float percent) {

	}

	@Override
	public final void onStatusChanged(String path, int state) {

	}

	@Override
	public final void onError(String path, int state) {

	}

	@Override
	public final void onProgramChanged(PlayingProgramData playingData, boolean isPlay) {

	}

	@Override
	public final void bindProgram(boolean isInitial, Program program, int time) {

	}

	@Override
	public final void onPlayModeChanged(int waveLength) {

	}

	@Override
	public final void onProgramSelected(boolean isPlay, long radioId, Program radio, int pos) {

	}

	/******************************************************************** 播放器状态监听部分 End */

	/**
	 * 点击回调接口
	 */
	public interface MusicPlayViewClickListener {
		/**
		 * Called instead of opening the play-control screen when a listener is set.
		 */
		void onMusicPlayViewClick();
	}
}
