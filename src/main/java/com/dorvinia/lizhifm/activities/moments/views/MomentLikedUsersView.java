/*
 * Shows the avatars of users who liked a moment in a grid of eight columns inside a
 * RelativeLayout. Each icon is placed RIGHT_OF its left neighbour and BELOW the icon one row up.
 * setUsers reuses existing avatar views by position and rebuilds their layout params. onMeasure
 * works out the icon size once from the measured width and resizes the children already present.
 * View ids are derived from position and user id so the layout rules can refer to neighbours.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.UserIconImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户的显示View
 */
public class MomentLikedUsersView extends RelativeLayout {
	private RelativeLayout usersLayout;
	/**
	 * This private copy is rebuilt on each setUsers call, and getUserViewId reads it.
	 */
	private List<LikedUser> users = new ArrayList<LikedUser>();

	private int columns;
	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * 0 means not measured yet; while it is 0, new icons get a 24dp default size.
	 */
	public int iconSize = 0;
	
	public MomentLikedUsersView(Context context) {
		this(context, null);
	}
	
	public MomentLikedUsersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflate(context, R.layout.view_moment_linked_users, this);
		usersLayout = (RelativeLayout) findViewById(R.id.users_layout);
		columns = 8;
		horizontalSpacing = DisplayUtils.dpToPx(context, 8);
		verticalSpacing = DisplayUtils.dpToPx(context, 8);
	}
	/**
	 * 设置包含用户列表的表格布局对象的布局参数
	 */
	public void setUsersLayoutLayoutParams(RelativeLayout.LayoutParams params) {
		usersLayout.setLayoutParams(params);
	}
	/**
	 * @return 包含用户列表的表格布局对象的布局参数
	 */
	public RelativeLayout.LayoutParams getUsersLayoutLayoutParams() {
		return (RelativeLayout.LayoutParams) usersLayout.getLayoutParams();
	}
	
	/**
	 * 设置点赞用户列表
	 */
	public void setUsers(List<LikedUser> users) {
		// 重用已存在的view，重新布局显示
		this.users.clear();
		if (users != null && users.size() > 0) {
			this.users.addAll(users);
		}
		
		// Existing children are collected before removeAllViews so they can be reused in order;
		// children beyond the new user count are dropped.
		final List<UserIconImageView> cachedViews = new ArrayList<UserIconImageView>();
		if (usersLayout.getChildCount() > 0) {
			for (int i = 0; i < usersLayout.getChildCount(); i++) {
				cachedViews.add((UserIconImageView) usersLayout.getChildAt(i));
			}
		}
		usersLayout.removeAllViews();
		
		for (int i = 0; i < this.users.size(); i++) {
			int id = getUserViewId(i);
			LikedUser user = this.users.get(i);
			
			UserIconImageView userView;
			if (i < cachedViews.size()) {
				userView = cachedViews.get(i);
			} else {
				userView = new UserIconImageView(getContext());
			}
			userView.setId(id);
			
			RelativeLayout.LayoutParams params;
			if (this.iconSize == 0) {
				// 如果未测量大小，则设置为 24dp
				int defaultSize = DisplayUtils.dpToPx(getContext(), 24);
				params = new RelativeLayout.LayoutParams(defaultSize, defaultSize);
			} else {
				// 如果已测量大小，则依据所拥有的宽度，设置合适iconSize的参数
				params = new RelativeLayout.LayoutParams(iconSize, iconSize); 
			}
			userView.setUser(this.users.get(i));
			// With eight columns, i=9 sits right of icon 8 and below icon 1, while i=8 starts a
			// row and is only below icon 0.
			if (i % columns > 0) {
				params.addRule(RelativeLayout.RIGHT_OF, getUserViewId(i - 1));
				params.leftMargin = horizontalSpacing;
			}
			if (i >= columns) {
				params.addRule(RelativeLayout.BELOW, getUserViewId(i - columns));
				params.topMargin = verticalSpacing;
			}
			
			// Adding icons in order means the neighbours named in each rule already exist.
			usersLayout.addView(userView, i, params);
		}
	}
	
	/**
	 * @param i
	 * @return 根据 i 和 {@link LikedUser#id} 获取显示用户头像的View的id
	 */
	private int getUserViewId(int i) {
		// The position fills the low bits and the user id's hash is shifted up 16 bits; the mask
		// clears the top four bits so the id is non-negative. For example, i=3 with hash 5 gives 3
		// | 327680 = 327683.
		return ((i | (Long.valueOf(users.get(i).id).hashCode() << 16)) & 0x0FFFFFFF);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (iconSize == 0 && usersLayout != null) {
			// The width minus seven gaps is split evenly: 400px wide with 8px gaps gives (400 -
			// 56) / 8 = 43px; it is computed only once, so a later width change keeps the old
			// size.
			iconSize = (usersLayout.getMeasuredWidth() - horizontalSpacing * (columns - 1)) / columns;
			for (int i = 0; i < usersLayout.getChildCount(); i++) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) usersLayout.getChildAt(i).getLayoutParams();
				params.width = params.height = iconSize;
				usersLayout.getChildAt(i).setLayoutParams(params);
			}
			// Requests a redraw after the children's sizes change.
			postInvalidate();
		}
	}
}
