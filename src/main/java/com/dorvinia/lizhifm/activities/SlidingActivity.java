/*
 * Places the content inside a SlidingCloseLayout before ShadowActivity adds its shadow container,
 * so the screen can be dragged sideways to close. The layout is created in onCreate and must exist
 * before any content is set, because wrapWithShadow adds the content to it. Sliding fades the
 * shadow from 0.3 toward zero, e.g. half way gives 0.15; onSlidingClosed finishes the activity,
 * and finish turns off the exit transition.
 */
package com.dorvinia.lizhifm.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.SlidingCloseLayout;

/**
 * 有阴影，可左右滑动退出的Activity
 */
public class SlidingActivity extends ShadowActivity implements SlidingCloseLayout.OnSlidingListener {

	SlidingCloseLayout slidingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.fade_out);
		super.onCreate(savedInstanceState);
		slidingLayout = new SlidingCloseLayout(this);
		slidingLayout.setOnSlidingListener(this);
		slidingLayout.setCloseRatio(0.25f);
	}

	@Override
	protected final View wrapWithShadow(View contentView) {
		slidingLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return super.wrapWithShadow(slidingLayout);
	}

	@Override
	protected final void onContentAttached() {
		setShadowAlpha(0.3f);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,0);
	}

	@Override
	public void onBackPressed() {
		slidingLayout.animateScroll(0, DisplayUtils.getScreenWidth(this), 300);
	}

	@Override
	public final void onSlidingClosed() {
		finish();
	}

	@Override
	public final void onSlidingProgress(float percent) {
		setShadowAlpha(0.3f * (1 - percent));
	}
}
