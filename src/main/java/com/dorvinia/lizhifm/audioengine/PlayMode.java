/*
 * Carries the play mode across the service boundary as an empty parcel: writeToParcel writes
 * nothing and CREATOR reads nothing, so every unparcelled instance is a fresh default one.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.Parcel;
import android.os.Parcelable;

/** How the engine plays a source, handed to the player service by setPlaybackListener. */
public class PlayMode implements Parcelable {
	/** Told of the playlist and radio being played. */
	public interface OnUpdateListener {
		void onUpdate(long playListID, long radioId);
	}

	/**
	 * Must mirror writeToParcel: with nothing written, nothing may be read, or the fields that
	 * follow in the parcel would be misread.
	 */
	public static final Creator<PlayMode> CREATOR = new Creator<PlayMode>() {
		@Override
		public PlayMode createFromParcel(Parcel source) {
			return new PlayMode();
		}

		@Override
		public PlayMode[] newArray(int size) {
			return new PlayMode[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
