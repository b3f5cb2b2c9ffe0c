/*
 * Android Service that hosts the AudioEnginePlayer. onCreate creates the player and keeps it in a
 * static field so getPlayerController can reach it, and binding returns the player's binder. As a
 * PlayerListener it reacts to state and program changes: it puts itself in the foreground with
 * player notification 19081 and sends update intents to Player4_1Widget. onDestroy undoes the
 * receivers, locks, audio focus and phone listening, then kills its own process.
 */
package com.dorvinia.lizhifm.audioengine;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.boot.ScreenOnOrOffReceiver;
import com.dorvinia.lizhifm.model.PlayingProgramData;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NotificationUtil;
import com.dorvinia.lizhifm.widget.Player4_1Widget;

/**
 * 该后台service，方便监听播放器的状态改变，并在通知栏中显示
 */
public class MediaPlayerService extends Service implements PlayerListener
{
	/* 播放器 */
	private static AudioEnginePlayer playerController;
	/* 播放的节目 */
	private PlayingProgramData playingProgram;
	/* 是否显示通知栏 */
	private boolean showingNotification = false;
	/* 上一次播放状态 */
	private int lastState = 4;
	/* 屏幕广播 */
	private ScreenOnOrOffReceiver screenReceiver;
	 

    /**
     * Each start replays the current track info, state and position through onStateChanged, so the
     * notification and widget match the player. "-1000" with position 0 is used when there is no
     * track info. Returns 1, Android's START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.verbose("onStartCommand~~~threadID:%s", Thread.currentThread());
    	super.onStart(intent, startId);
		try
		{
			if (playerController.getCurrentTrackInfo() != null)
					onStateChanged(playerController.getCurrentTrackInfo(), playerController.getState(), playerController.getPosition(), false);
			else
			{
				// 代表播放发生了异常
				onStateChanged("-1000", playerController.getState(), 0, false);
			}

		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
        return 1;	
    }	
	
    /**
     * 客户端bindservice调用，返回binder，表示建立连接
     */
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.verbose("onBind~~~ threadID:%s", Thread.currentThread());
		return playerController.asBinder();
	}
	
	/**
	 * 客服端unBindService调用，表示放弃连接
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
	    Logger.verbose("onUnBind~~~ threadID:%s", Thread.currentThread());
	    return super.onUnbind(intent);
	}
	
	/**
	 * 该service只会创建一次
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.info("create MediaPlayerService Service");
		// Static, so each onCreate replaces the controller that getPlayerController returns.
		playerController = new AudioEnginePlayer(this);
		screenReceiver = new ScreenOnOrOffReceiver();
		// Screen on, screen off and user-present broadcasts go to screenReceiver until onDestroy
		// unregisters it.
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);   
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);  
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, screenFilter);  
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 手动释放资源
		AudioEnginePlayer player = playerController;
		AppContextHolder.getAppContext().unregisterReceiver(player.noisyReceiver);
		player.setEnabled(false);
		if (player.wakeLock != null) {
			player.wakeLock.release();
			player.wakeLock = null;
		}
		if (player.wifiLock != null) {
			player.wifiLock.release();
			player.wifiLock = null;
		}
		int abandonAudioFocus = ((AudioManager) AppContextHolder.getAppContext()
				.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(player);
		if (abandonAudioFocus != 1) {
			Logger.e("AudioManager abandonAudioFocus fail,result is %d", abandonAudioFocus);
		}
		((TelephonyManager) AppContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE))
				.listen(player.phoneStateListener, 0);
		stopForeground(true);
		unregisterReceiver(screenReceiver);
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	
	

	/**
	 * Stores the program for later notifications. It goes to the foreground only when showOnShelf
	 * is true, but the widget is always updated.
	 */
	@Override
	public void onProgramChanged(PlayingProgramData program, boolean showOnShelf)
	{		
		playingProgram = program;
		if (showOnShelf) {			
		    try {
				startForeground(19081, NotificationUtil.buildPlayerNotification(this, playingProgram, playerController.getState()));
			} catch (RemoteException e) {
				Logger.error(e);
			}
		}
		try {
			sendBroadcast(Player4_1Widget.buildUpdateIntent(playingProgram, playerController.getState()));
		} catch (RemoteException e) {
			Logger.error(e);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.e("MediaPlayerService.onLowMemory] ...");
	}

	public static AudioEnginePlayer getPlayerController()
	{
		return playerController;
	}

	/**
	 * 媒体播放状态改变回调，以便更新UI
	 */
	@Override
	public final void onStateChanged(String sourceInfo, int state, long position, boolean isRelease)
	{
		Logger.e("[fireStateChange] tag = %s, state = %s, isExit = %s, mShowingNotification = %s", sourceInfo, state, isRelease, showingNotification);
		
		// States 0, 2 and 3 show the notification. Other states only refresh it while it is
		// showing, and "-1000" with state 1 removes it when it is not showing. For example, state
		// 1 while showing refreshes it.
		if (state == 0 || state == 2 || state == 3)
		{

			/* 显示通知栏 */
			startForeground(19081, NotificationUtil.buildPlayerNotification(this, playingProgram, state));
			showingNotification = true;
		} 
		else if (showingNotification)
		{
			// 只是更新状态
			startForeground(19081, NotificationUtil.buildPlayerNotification(this, playingProgram, state));
		}
		else if ("-1000".equals(sourceInfo) && state == 1)
		{
			/* 停止通知栏，发生异常播放 */
			stopForeground(true);
			showingNotification = false;
		}
		
		// A release always takes the service out of the foreground, whatever happened above.
		if (isRelease)
		{
			stopForeground(true);
			showingNotification = false;
		}
		AudioManager audioManager = (AudioManager) AppContextHolder.getAppContext()
		        .getSystemService(Context.AUDIO_SERVICE);
		// Once no notification is showing, the media button receiver is unregistered.
		if (!showingNotification) {			
			audioManager.unregisterMediaButtonEventReceiver(new ComponentName(AppContextHolder.getAppContext()
			        .getPackageName(), MediaButtonEventReceiver.class.getName()));
		}
		
		lastState = state;
		
		sendBroadcast(Player4_1Widget.buildUpdateIntent(playingProgram, state));
	}


	@Override
	public final void onStatusChanged(String sourceInfo, int stateLabel)
	{
	}
	
	@Override
	public final void onError(String sourceInfo, int stateCode)
	{
	}
	
	@Override
	public final void onVolumeChanged(String sourceInfo, float speed)
	{
	}

}
