/*
 * An ImageView that shows a program's cover, from a URL through ImageLoader or from a bitmap, and
 * passes taps on itself to a PlayPauseListener.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;

/** A program's cover that plays (or pauses) the program when tapped. */
public class ProgramPlayOrPauseView extends ImageView implements View.OnClickListener {
	private PlayPauseListener listener;
	private long programId;

	public ProgramPlayOrPauseView(Context context) {
		// Chains with null attributes.
		this(context, null);
	}

	public ProgramPlayOrPauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Taps on the cover go to the listener; without one they go to the row. */
	public void setOnSelectPlayOnClickListener(PlayPauseListener listener) {
		this.listener = listener;
		// The view registers itself as click listener only here, so until this is called it takes
		// no clicks of its own.
		setOnClickListener(this);
	}

	public void setProgramId(long programId) {
		this.programId = programId;
	}

	public void setProgramImage(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}

	public void setProgramImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Passes the view itself, so one listener can serve many covers.
			listener.onPlayClick(this);
		}
	}

	/** Told when the cover is tapped. */
	public interface PlayPauseListener {
		void onPlayClick(ProgramPlayOrPauseView view);
	}

	/** Told as the program's play position moves. */
	public interface PlayStateListener {
		void onPlayProgressChanged();
	}
}
