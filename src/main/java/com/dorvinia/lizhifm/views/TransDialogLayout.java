/*
 * Dialog body layout that binds its title, content, button, divider and progress views after
 * inflation, wires the cancel and ok buttons, and tells a TransListener once both the views and
 * the listener are present. On every layout pass it resets translation and alpha on those views to
 * one of two starting poses, chosen by expanded.
 */
package com.dorvinia.lizhifm.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.LZViews.LZSeekBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

public class TransDialogLayout extends LinearLayout {

	public TextView titleView, contentView, cancelView, okView, dividerView;
	public LZSeekBar progressView;
	TransListener transListener;
	Dialog dialog;
	public boolean ready = true, expanded;
	public int smallPadding, largePadding;
	private int maxWidth;

	public TransDialogLayout(Context context) {
		super(context);
		smallPadding = DisplayUtils.dpToPx(getContext(), 15);
		largePadding = DisplayUtils.dpToPx(getContext(), 25);
		maxWidth = DisplayUtils.dpToPx(getContext(), 284);
	}

	public TransDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		smallPadding = DisplayUtils.dpToPx(getContext(), 15);
		largePadding = DisplayUtils.dpToPx(getContext(), 25);
		maxWidth = DisplayUtils.dpToPx(getContext(), 284);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		cancelView = (TextView) findViewById(R.id.dialog_cancel);
		okView = (TextView) findViewById(R.id.dialog_ok);
		dividerView = (TextView) findViewById(R.id.dialog_divider);
		progressView = (LZSeekBar) findViewById(R.id.trans_progress_view);

		cancelView.setOnClickListener(new CancelClickListener(this));
		okView.setOnClickListener(new OkClickListener(this));

		if (transListener != null) {
			transListener.onViewsReady();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A null titleView means inflation has not finished, so no pose is applied yet.
		if (titleView != null) {
			if (false == expanded) {
				ViewHelper.setAlpha(dividerView, 0);
				ViewHelper.setAlpha(okView, 0);
				// With maxWidth at 568 px, integer division shifts okView right by 113 px and
				// cancelView by 142 px; these offsets are reapplied on each layout pass.
				ViewHelper.setTranslationX(okView, maxWidth / 5);
				ViewHelper.setTranslationX(cancelView, maxWidth / 4);
			} else {
				ViewHelper.setTranslationY(titleView, largePadding);
				ViewHelper.setAlpha(contentView, 0);
				ViewHelper.setAlpha(progressView, 0);
			}
		}
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
	public void setTransListener(TransListener transListener) {
		this.transListener = transListener;
		// onViewsReady fires from whichever of onFinishInflate and setTransListener runs second,
		// with a bound dividerView showing that inflation has finished.
		if (dividerView != null && this.transListener != null) {
			this.transListener.onViewsReady();
		}
	}

	public void setProgress(int progress) {
		// The call is ignored until the progress view is bound.
		if (progressView != null) {
			progressView.setProgress(progress);
		}
	}

	public interface TransListener {
		public void onViewsReady();

		public void onClose(boolean cancel);

		public void onComplete();
	}

	public Animator.AnimatorListener animationListener = new TransAnimationCallback(
			this);
}
