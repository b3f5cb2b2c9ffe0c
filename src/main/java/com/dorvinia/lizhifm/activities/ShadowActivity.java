/*
 * Content given to setContentLayout, setContent or setContentWithParams is wrapped in a container
 * inflated from activity_shadow and sized to the screen height minus the status bar. The view with
 * id shadow is looked up afterwards so setShadowAlpha can tint it black at a given opacity.
 * Subclasses can override wrapWithShadow to add their own wrapping, and onContentAttached runs
 * once the content and shadow view are in place.
 */
package com.dorvinia.lizhifm.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.util.DisplayUtils;

/**
 * 有阴影的Activity
 */
public class ShadowActivity extends BaseToolbarActivity {

	private View shadowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void setContentLayout(int resId, boolean dim) {
		View contentView = View.inflate(this, resId, null);
		setContent(contentView, dim);
	}

	@Override
	public final void setContent(View contentView, boolean dim) {
		setContentWithParams(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
				dim);
	}

	@Override
	public final void setContentWithParams(View contentView, ViewGroup.LayoutParams params, boolean dim) {
		super.setContentWithParams(wrapWithShadow(contentView), params, dim);
		this.shadowView = findViewById(R.id.shadow);
		onContentAttached();
	}

	protected View wrapWithShadow(View contentView) {
		FrameLayout newContainer = (FrameLayout) View.inflate(this, R.layout.activity_shadow, null);
		int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
		int h = DisplayUtils.getScreenHeight(this) - statusBarHeight;
		int w = DisplayUtils.getScreenWidth(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		newContainer.addView(contentView, params);
		return newContainer;
	}

	/**
	 * Puts the 0..1 alpha into the top byte of an otherwise zero color, e.g. 0.3 gives 76 << 24, a
	 * roughly 30 percent black.
	 */
	public final void setShadowAlpha(float alpha) {
		int a = (int) (alpha * 255);
		shadowView.setBackgroundColor(a << 24);
	}

	protected void onContentAttached() {

	}
}
