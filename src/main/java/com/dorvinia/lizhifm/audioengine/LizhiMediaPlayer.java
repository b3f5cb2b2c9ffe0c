/*
 * Adapts a native player to PlaylistBase through a long handle. setDataSource only records the
 * path and offset; prepare creates the handle from them, so it has to come after setDataSource.
 * Every other call goes to native code only while the handle is non-zero and otherwise does
 * nothing or returns 0 or false. release stops and frees the handle, reset frees it without
 * stopping, and both set it back to 0.
 */
package com.dorvinia.lizhifm.audioengine;

import android.util.Log;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.IOException;

public class LizhiMediaPlayer
	implements PlaylistBase
{
	/**
	 * 0 means no native player exists yet or it has been freed.
	 */
	private long nativeHandle = 0;
	Listener completionListener;
	ErrorListener errorListener;
	private String sourcePath;
	private long sourceOffset;
	
	public	native long initMediaPlayer(String strPath, long offset);
	public	native void  releaseMediaPlay(long handle);
	public	native boolean  startMediaPlay(long handle);
	public	native void  stopMediaPlay(long handle);
	public	native void  pauseMediaPlay(long handle);
	public	native boolean  isMediaPlaying(long handle);
	public	native void  setMediaVolume(long handle, float value);
	public	native long  getMediaDuration(long handle);
	public	native long  getMediaPosition(long handle);
	public	native void seekMediaPlayer(long handle, long duration);
	public 	native void setMediaSpeed(long handle, float speed);
	
	/**
	 * Logs the error and forwards it to errorListener when one is set.
	 */
	public void onPlayerError(int type,int code)
	{
	    Logger.info("setOnErrorListener what = %s, extra = %s", type, code);
	    if (errorListener != null) {
	        errorListener.onError(type, code);
	    }
	}
	
	/**
	 * Completion is reported only when bEnd is true.
	 */
	public void playFinishCallBack(boolean bEnd)
	{
		Logger.e("playFinishCallBack isFinished = %s", bEnd);
		if (completionListener != null&& bEnd)
		{
			completionListener.onCompletion(this);
		}
	}
	
	/**
	 * Progress updates are ignored.
	 */
	public void updatePlayTimeCallBack(long currentTime, long totalPlayTime)
	{
		
	}
	
	@Override
	public final void setSpeed(float speed)
	{
		if (nativeHandle != 0){
			setMediaSpeed(nativeHandle, speed);
		}
	}
	
	/**
	 * The native long is cast to int; an exception is printed and yields 0.
	 */
	@Override
	public int getPosition()
	{
		int position = 0;
		try {
			if (nativeHandle != 0){
			position = (int) getMediaPosition(nativeHandle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	@Override
	public int getDuration()
	{
		int duration = 0;
		if (nativeHandle != 0){
		duration = (int) getMediaDuration(nativeHandle);
		}
		return duration;
	}

	@Override
	public boolean isPlaying()
	{
		boolean result = false;
		if (nativeHandle != 0) {
			result = isMediaPlaying(nativeHandle);
		}
		return result;
	}

	@Override
	public void pause()
	{
		if (nativeHandle != 0) {
			pauseMediaPlay(nativeHandle);
		}
	}

	/**
	 * If initMediaPlayer throws, the exception is printed and nativeHandle keeps its previous
	 * value.
	 */
	@Override
	public void prepare()
	{
		try {
			nativeHandle = initMediaPlayer(sourcePath,sourceOffset);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void release()
	{
		if (nativeHandle != 0) {
			stopMediaPlay(nativeHandle);
			releaseMediaPlay(nativeHandle);
			nativeHandle = 0;
		}
	}

	/**
	 * Exceptions from the native seek are printed, not passed on.
	 */
	@Override
	public void seekTo(int pos)
			throws IOException
	{
		try {
			Logger.e("seekToSizePos = %s, seekToPos 111 = %s",pos,pos);
			if (nativeHandle != 0) {
				seekMediaPlayer(nativeHandle,(long)pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void setDataSource(String source, long pos)
			throws Exception
	{
		Log.w("setDataSource", "prepare playing");
		sourcePath = source;
		sourceOffset = pos;
	}

	@Override
	public void setVolume(float volume) {
		if (nativeHandle != 0) {
			setMediaVolume(nativeHandle,volume);
		}		
	}

	@Override
	public void start() {
		if (nativeHandle != 0) {
			startMediaPlay(nativeHandle);
		}	
	}

	@Override
	public void stop()
	{
		if (nativeHandle != 0) {
			stopMediaPlay(nativeHandle);
		}
	}

	 /**
	  * Frees the handle without calling stopMediaPlay first, unlike release.
	  */
	 @Override
	public void reset()
	{
		 if (nativeHandle != 0) {
		 releaseMediaPlay(nativeHandle);
		 nativeHandle = 0;
	 }
		
	}
}
