/*
 * Base row for an upload list. It holds the child views and the current upload, and the shown
 * render and progress methods dereference those fields, so the views must be assigned before they
 * run. The paused, encoding and not-started looks, the hiding of actions and the contribution text
 * are left to subclasses.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Upload;

/**
 * A row that can show an upload: its progress (the upload button filling up), a running message,
 * a state and a cancel button; the row says how each upload state looks.
 */
public abstract class UploadItemView extends LinearLayout {
	public View progressLayout;
	public TextView runningMsgView;
	public TextView uploadStateView;
	public UploadBtn uploadBtn;
	public ImageView cancelView;
	public Upload upload;
	/** The share uploaded, a fraction. */
	public float progress;

	/**
	 * Children stack vertically; the child view fields are not created here.
	 */
	public UploadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/** An upload going on: its progress and running message show, the row's actions hide. */
	public void renderUploading() {
		progressLayout.setVisibility(View.VISIBLE);
		runningMsgView.setVisibility(View.VISIBLE);
		// The subclass's hideActions runs after the progress views are made visible.
		hideActions();
	}

	/** Fills the upload button to the percent. */
	public void setUploadProgressBackground(int percent) {
		uploadBtn.progressColor = R.color.color_fe5353;
		// The button gets an integer percent, while the row's own progress field holds a fraction.
		uploadBtn.progress = percent;
		uploadBtn.setUploadProgressBackground(percent);
	}

	public abstract void hideActions();

	public abstract void renderUploadPause();

	public abstract void renderUploadEncoding();

	public abstract void renderUploadNotStarted();

	public abstract String getContributionText(long id);
}
