/*
 * Abstract base for a playback thread built around a SourcePlayer. The constructor wires error and
 * state listeners into the player and starts a PlayStats record with id, network type, rate and
 * start time. setState sends state changes to the PlayerEventSink as event 4 with a position, and
 * onSourceReady sends event 2. reportStats broadcasts the collected stats to WatchDogPushReceiver
 * and then drops playStats, so later stat updates and reports do nothing.
 */
package com.dorvinia.lizhifm.audioengine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.modelstat.WatchDogPushReceiver;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkUtil;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public abstract class BasePlayerThread
        extends Thread
        implements com.dorvinia.lizhifm.audioengine.SourcePlayer.Listener
{

    protected int errorType;
    int state;
    private final PlayerEventSink listener;
    protected Context context;
    protected SourcePlayer player;
    public PlayStats playStats;
    /**
     * Holds the last value given to setSpeed, not a volume; it starts at 1.0, so an initial
     * setSpeed(1.0F) sends nothing to the player.
     */
    protected float volume;
    protected long playPosition;
    protected boolean released;
    protected String sourceInfo;
    protected String sourceUrl;
    protected int type;
    protected int rate;
    private PlaylistBase.ErrorListener sourceListener;
    private PlaylistBase.Listener stateListener;

    public BasePlayerThread(Context context, String sourceInfo, String sourceUrl,int type, int rate, PlayerEventSink listener)
    {
        super("Aplayer");
        volume = 1.0F;
        released = false;
        setState(3);
        sourceListener = new SourceErrorListener(this, sourceUrl);
        stateListener = new StateProgressListener(this);
        errorType = 0;
        playPosition = 0L;
        this.sourceUrl = sourceUrl;
        this.sourceInfo = sourceInfo;
        this.rate = rate;
        this.type = type;
        this.listener = listener;
        this.context = context;
        player = new SourcePlayer(this);
        player.errorListener = sourceListener;
        player.stateListener = stateListener;
        playStats = new PlayStats();
        // sourceInfo "a,123,b" gives id 123. With no second part the id stays "" and parseLong
        // throws, so the exception is swallowed and playStats.id keeps its default.
        try {
        	// the id is the second comma separated part of sourceInfo
        	String id = "";
        	if(!TextFormatUtils.isNullOrEmpty(sourceInfo))
        	{
        		String[] str = sourceInfo.split(",");
        		if (null != str && str.length > 1)
        		{
        			id = str[1];
				}
        	}
        	playStats.id = Long.parseLong(id);
		} catch (Exception e) {
		}
        // 1 on Wi-Fi, 3 on a mobile connection, otherwise -1.
        playStats.netType = NetworkUtil.isWifiConnected(this.context) ? 1 : NetworkUtil.isMobileConnected(this.context)?3:-1;
        playStats.rate = rate;
        // Start time is the base for cost in setState and for aliveTime in reportStats.
        playStats.startTime = System.currentTimeMillis();
    }
    
    protected abstract void attachPlayer(PlaylistBase PlaylistMediaPlayer);

    protected final void setVolume(float v)
    {
        if (player != null)
        {
            player.setVolume(v);
        }
    }

    /**
     * The player is called only when the speed differs from the last one stored.
     */
    protected final void setSpeed(float speed){
    	if(volume != speed)
    	{
    		volume = speed;
    		if (player != null)
            {
                player.setSpeed(speed);
            }
    	}
    }
    
    protected abstract long getPlayStat(int key);

    /**
     * Events are dropped when no sink was given.
     */
    protected void dispatchEvent(int event, int arg0, Object arg1)
    {
        if (listener != null)
        {
            listener.onPlayerEvent(event, arg0, arg1);
        }
    }
    
    public abstract boolean isStarted();

    @Override
    public final void onSourceReady()
    {
        if (sourceInfo != null)
        {
            dispatchEvent(2, 3, sourceInfo);
        }
    }

    protected abstract boolean isRunning();

    /**
     * errorCode receives the position cast to int, and success is set to 1.
     */
    protected final void recordError(int error, long pos)
    {
        errorType = error;
        playPosition = pos;
        if (playStats != null)
        {
            playStats.success = 1;
            playStats.errorType = errorType;
            playStats.errorCode = (int) playPosition;
        }
    }

    /**
     * The position sent is reset to 0 within 1000 of the duration or when mediaState is 7; for
     * example curPos 59500 with duration 60000 sends 0. Setting the current state again does
     * nothing. A change from 6 to 1 updates state without an event. The first change to 0 records
     * cost once, guarded by playStats.reported.
     */
    protected final void setState(int s)
    {
        long curPos = getCurrentPosition();
        long totalTime  = getDuration();
        Logger.e("set stat = %s, state = %s curPos = %s, duration = %s, mediaState = %s", s, state, curPos, totalTime, player != null?player.mediaState:"UnInit");
        if (curPos + 1000 >= totalTime || player.mediaState == 7) {
        	curPos = 0;
		}
        boolean send = true;
        if (state != s)
        {
            if (state == 6 && s == 1) {
            	send = false;
			}
            state = s;
            
            if (state == 0 && playStats != null && !playStats.reported) {
            	long cost = System.currentTimeMillis() - playStats.startTime;
				Logger.e("mira cost = %s", cost);
            	playStats.cost = (int) cost;
            	playStats.reported = true;
			}
            if (send) {
            	dispatchEvent(4, s, curPos);
			}
        }
    }

    /**
     * Adds ip and port only when a host is set, sends the broadcast with type 4, then sets
     * playStats to null, so a second call does nothing.
     */
    protected void reportStats()
    {
        if (playStats != null)
        {
            playStats.aliveTime = (int) (System.currentTimeMillis() - playStats.startTime);
            Logger.e("%s", playStats);
            Intent intent = new Intent(AppContextHolder.getAppContext(),WatchDogPushReceiver.class);
            Bundle bundle = new Bundle();
            PlayStats stats = playStats;
            bundle.putLong("time", stats.startTime);
            if (stats.host != null)
            {
            	bundle.putSerializable("ip", stats.host.ip);
            	bundle.putInt("port", stats.host.port);
			}
            bundle.putInt("netType", stats.netType);
            bundle.putInt("ifSuc", stats.success);
            bundle.putInt("cost", stats.cost);
            bundle.putInt("aliveTime", stats.aliveTime);
            bundle.putInt("errType", stats.errorType);
            bundle.putInt("errCode", stats.errorCode);
            bundle.putLong("id", stats.id);
            bundle.putInt("playType", stats.playType);
            bundle.putInt("rate", stats.rate);
            bundle.putString("cdn", stats.cdn);
            bundle.putInt("retry", stats.retry);
            bundle.putInt("interruptCount", stats.interruptCount);
            intent.putExtras(bundle);
            intent.putExtra("type", 4);
            
            AppContextHolder.getAppContext().sendBroadcast(intent);
            playStats = null;
        }
    }

    protected abstract void pause();

    protected abstract void releaseResources();

    protected abstract void stopPlayback();

    public abstract void start();

    protected abstract long getCurrentPosition();

    protected abstract long getDuration();

    protected abstract long getBufferSize();

    protected abstract boolean isBuffering();

    protected abstract long getBufferPosition();

    /**
     * Returns 0 when there is no player, in states 3 or 2, or when getPosition throws.
     */
    protected final long getPlayedPosition()
    {
        try
        {
            if (player != null && state != 3 && state != 2)
            {
                return player.getPosition();
            }
        }
        catch (Exception e)
        {
        }
        return 0L;
    }

}
