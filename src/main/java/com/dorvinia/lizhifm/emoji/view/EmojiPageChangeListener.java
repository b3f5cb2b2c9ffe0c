/*
 * Keeps the indicator dots in step with the emoji pager, where pages 0 and last are edge pages
 * that bounce back inward. Example: with 5 dots, selecting page 4 moves to page 3 and highlights
 * dot 3, and selecting page 0 moves to page 1. currentPage becomes page minus one, so page 1 maps
 * to 0.
 */
package com.dorvinia.lizhifm.emoji.view;

import android.support.v4.view.ViewPager;

import com.dorvinia.lizhifm.R;

final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
	final EmojiRelativeLayout layout;

	EmojiPageChangeListener(EmojiRelativeLayout layout) {
		this.layout = layout;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int page) {
		layout.currentPage = page - 1;
		for (int i = 1; i < layout.pointViews.size(); i++) {
			if (page == i)
				layout.pointViews.get(i).setBackgroundResource(R.drawable.select_point);
			else
				layout.pointViews.get(i).setBackgroundResource(R.drawable.unselect_point);
		}
		if ((page == layout.pointViews.size() - 1) || (page == 0)) {
			if (page == 0) {
				layout.pager.setCurrentItem(page + 1);
				layout.pointViews.get(1).setBackgroundResource(R.drawable.select_point);
			} else {
				layout.pager.setCurrentItem(page - 1);
				layout.pointViews.get(page - 1).setBackgroundResource(R.drawable.select_point);
			}
		}
	}
}
