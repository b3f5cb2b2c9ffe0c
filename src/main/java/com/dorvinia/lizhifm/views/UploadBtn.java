/*
 * Round button that inflates a layout holding a progress background and a text label; the stored
 * progress is reapplied to the background on every measure pass.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

public class UploadBtn extends FrameLayout {

	CustomProgressView progressBackground;
	TextView progressText;
	int progress, progressColor;

	public UploadBtn(Context context) {
		this(context, null);
	}

	public UploadBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_upload_btn, this);
		setBackgroundResource(R.drawable.btn_general_round);
		progressBackground = (CustomProgressView) findViewById(R.id.btn_upload_progress_background);
		progressText = (TextView) findViewById(R.id.btn_upload_progress_text);
	}

	void setUploadProgressBackground(int progress) {
		if (progressBackground != null) {
			// Zero draws with a transparent colour; any other value uses progressColor, which must
			// then hold a colour resource id because getColor resolves it as one.
			if (progress == 0) {
				progressBackground.setProgress(0, getResources().getColor(
						android.R.color.transparent));
			} else {
				progressBackground.setProgress(progress, getResources().getColor(
						progressColor));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setUploadProgressBackground(progress);
	}

}
