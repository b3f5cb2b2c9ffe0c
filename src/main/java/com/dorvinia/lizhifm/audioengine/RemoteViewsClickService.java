/*
 * Started service that handles button clicks from the player notification and widget, which arrive
 * as the int extra "id". It maps close, next, previous and play or pause to player actions and
 * passes an event name to com.k.a.a_2.c. No client can bind, and every path returns
 * START_NOT_STICKY, so the system does not restart it.
 */
package com.dorvinia.lizhifm.audioengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.ExitHelper;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.boot.ServiceHelper;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public class RemoteViewsClickService extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		ServiceHelper.markStarted(AppContextHolder.getAppContext(), RemoteViewsClickService.class.getName());
		// Every extra is logged with getInt, which gives 0 for non-int values.
		if (intent.getExtras() != null) for (String key : intent.getExtras().keySet()) {
			  Logger.e("[NotificationReceiver] key = %s, value =%d", key, intent.getExtras().getInt(key));
		}
		int id = intent.getIntExtra("id", 0);
		// A missing or non-positive id leaves the player untouched.
		if (id <= 0)
		{
			return Service.START_NOT_STICKY;
		}
		if (id == R.id.noti_btn_close)
		{
			// In states 3, 2 or 0 playback is toggled through playOrPause before the app exits.
			if (AppComponents.getPlayer() != null) {
				int state = AppComponents.getPlayer().getState();
				if (state == 3||state == 2||state == 0)
					AppComponents.getPlayer().playOrPause();					
			}
			com.k.a.a_2.c(AppContextHolder.getAppContext(), "EVENT_NOTIFY_PLAYER_CLOSE");
            ExitHelper.exit(this);
		} else if (id == R.id.noti_btn_fwd||id == R.id.widget_fwd_btn)
		{
            // The notification and widget forward buttons both move to the next program and differ
            // only in the event name sent.
            PlayerManager.moveProgram(true);
            if (id == R.id.noti_btn_fwd) {
    			com.k.a.a_2.c(AppContextHolder.getAppContext(), "EVENT_NOTIFY_PLAYER_NEXT");
    			Logger.info("kel CobubConfig.EVENT_NOTIFY_PLAYER_NEXT");
			}else if(id == R.id.widget_fwd_btn){
			    com.k.a.a_2.c(AppContextHolder.getAppContext(), "EVENT_WIDGET_PLAYER_NEXT");
			    Logger.info("kel CobubConfig.EVENT_WIDGET_PLAYER_NEXT");
			}

		} else if (id == R.id.noti_btn_rwd)
		{
            PlayerManager.moveProgram(false);
			com.k.a.a_2.c(AppContextHolder.getAppContext(), "EVENT_NOTIFY_PLAYER_PRE");
		} else if (id == R.id.noti_btn_play||id == R.id.widget_play_or_pause_btn)
		{		
		     // When no program id or program is set, PlayerManager.play(true) starts playback;
		     // otherwise the current playback is toggled.
		     if (AppComponents.getPlayer() != null) {
		            if (PlayerManager.getInstance().getPlayingProgramId() == 0 || PlayerManager.getInstance().getPlayingProgram() == null) {
		                PlayerManager.play(true);
		            } else {
		                AppComponents.getPlayer().playOrPause();
		            }
		        }
	            if (id == R.id.noti_btn_play) {
	    			com.k.a.a_2.c(AppContextHolder.getAppContext(), "EVENT_NOTIFY_PLAYER_PLAY");
	    			Logger.info("kel CobubConfig.EVENT_NOTIFY_PLAYER_PLAY");
				}else if(id == R.id.widget_play_or_pause_btn){
				    com.k.a.a_2.c(AppContextHolder.getAppContext(), "EVENT_WIDGET_PLAYER_PLAY");
				    Logger.info("kel CobubConfig.EVENT_WIDGET_PLAYER_PLAY");
				}

		}

		return Service.START_NOT_STICKY;
	}

}
