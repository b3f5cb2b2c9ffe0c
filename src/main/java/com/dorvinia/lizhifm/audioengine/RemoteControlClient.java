/*
 * Wraps the platform android.media.RemoteControlClient so the engine can set the lock screen's
 * play state and program details. RemoteControlHelper reads the package-visible client field to
 * register it with the audio manager. Details are sent through editMetadata, then chained puts,
 * then apply.
 */
package com.dorvinia.lizhifm.audioengine;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** The lock screen's player controls and program details, over android.media.RemoteControlClient. */
@SuppressWarnings("deprecation")
public final class RemoteControlClient {
	/**
	 * Package-visible so that RemoteControlHelper can pass the platform object to AudioManager.
	 */
	final android.media.RemoteControlClient client;

	public RemoteControlClient(PendingIntent mediaButtonIntent) {
		client = new android.media.RemoteControlClient(mediaButtonIntent);
	}

	/** 3 playing, 2 paused, as android.media.RemoteControlClient's PLAYSTATE values. */
	public void setPlaybackState(int state) {
		client.setPlaybackState(state);
	}

	public MetadataEditor editMetadata() {
		// Passing true starts the editor empty, so any detail not put again is cleared when the
		// editor is applied.
		return new MetadataEditor(client.editMetadata(true));
	}

	/** Collects the program's details, shown once applied. */
	public static final class MetadataEditor {
		private final android.media.RemoteControlClient.MetadataEditor editor;

		MetadataEditor(android.media.RemoteControlClient.MetadataEditor editor) {
			this.editor = editor;
		}

		public MetadataEditor putString(int key, String value) {
			editor.putString(key, value);
			return this;
		}

		public MetadataEditor putDuration(long duration) {
			// The duration goes under MediaMetadataRetriever's duration key, which is the key the
			// platform editor reads it from.
			editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
			return this;
		}

		public MetadataEditor putBitmap(Bitmap bitmap) {
			editor.putBitmap(android.media.RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap);
			return this;
		}

		public void apply() {
			editor.apply();
		}
	}
}
