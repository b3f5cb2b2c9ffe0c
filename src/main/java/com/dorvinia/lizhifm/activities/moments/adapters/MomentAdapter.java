/*
 * Backs a list of moment feed messages: getView reuses a recycled MomentItemView when one is
 * offered, binds the feed at that position, and fills the avatar, image, name, time and content.
 * setItems swaps in a whole new list and asks the list to redraw. A feed of type 0 shows its text,
 * while type 1 shows only a like icon with empty text.
 */
package com.dorvinia.lizhifm.activities.moments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.views.MomentItemView;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.MomentFeed;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.SleepTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息列表的Adapter对象
 */
public final class MomentAdapter extends BaseAdapter {
	private Context context;
	private List<MomentFeed> items = new ArrayList<MomentFeed>();
	
	
	public MomentAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list may be null after setItems(null), so the count and getItem both fall back
		// instead of failing.
		return items != null ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		MomentFeed feed = (MomentFeed) getItem(position);
		// The feed's msgId serves as the row id; 0 is used when there is no feed.
		return feed != null ? feed.msgId : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		MomentItemView view;
		// A recycled view is reused only when it is a MomentItemView; anything else is replaced by
		// a freshly built one.
		if (convertView != null && convertView instanceof MomentItemView) {
			view = (MomentItemView) convertView;
		} else {
			view = new MomentItemView(context);
		}
		view.feed = (MomentFeed) getItem(position);
		if (view.feed != null) {
			// The avatar is set only when the user has a portrait thumbnail; otherwise a reused
			// view keeps the icon it showed before.
			if (view.feed.user != null && view.feed.user.portrait != null && view.feed.user.portrait.thumb != null) {
				view.userIcon.setUser(view.feed.user);
			}
			if (view.feed.image != null) {
				ImageLoader.getInstance().displayImage(view.feed.image, view.imageView);
			}
			view.nameText.setText(view.feed.user.name);
			view.timeText.setText(SleepTimer.formatChatDateTime(view.context, view.feed.time));
			if (view.feed.type == 0) {
				view.contentText.setText(view.feed.content);
				// Drawables are cleared because a recycled view may still carry the like icon from
				// a type 1 feed.
				view.contentText.setCompoundDrawables(null, null, null, null);
			} else if (view.feed.type == 1) {
				// 点赞消息只显示点赞图标
				Drawable drawable = view.context.getResources().getDrawable(R.drawable.btn_liked_n);
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to a
				// 24dp square here.
				drawable.setBounds(0, 0, DisplayUtils.dpToPx(view.context, 24.0F), DisplayUtils.dpToPx(view.context, 24.0F));
				view.contentText.setCompoundDrawables(drawable, null, null, null);
				view.contentText.setText("");
			}
		}
		
		return view;
	}
	/**
	 * @param items 动态消息列表
	 */
	public void setItems(List<MomentFeed> items) {
		// The caller's list is stored by reference rather than copied, and notifyDataSetChanged
		// makes the list query the adapter again.
		this.items = items;
		this.notifyDataSetChanged();
	}
}
