/*
 * A rounded-corner avatar with the same user binding and tap-to-profile behaviour as the hollow
 * variant. It also offers setDefaultCover for the placeholder and keeps its corner radius at half
 * its measured width. setUser stores a LikedUser and loads the thumbnail portrait with the avatar
 * options when it has a file. onClick reads the stored user to decide whether to start
 * UserProfileActivity.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserProfileActivity;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.LikedUser;
import com.dorvinia.lizhifm.model.User;

public class UserIconImageView  extends RoundCornerImageView implements View.OnClickListener {
	private LikedUser user;
	public UserIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
		setScaleType(ScaleType.FIT_XY);
	}
	
	public UserIconImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserIconImageView(Context context) {
		this(context, null);
	}

	public void setUser(LikedUser setUser) {
		// A null user is ignored and the previous state is kept.
		if (setUser != null) {
			this.user = setUser;
			if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
				ImageLoader.getInstance().displayImage(user.portrait.thumb.file, this,AppComponents.avatarImageOptions);
			}
		}
	}
	
	public void setUser(User user) {
		if (user != null) {
			this.user = LikedUser.fromUser(user);
			if (this.user.portrait != null && this.user.portrait.thumb != null && this.user.portrait.thumb.file != null) {
				ImageLoader.getInstance().displayImage(this.user.portrait.thumb.file,this,AppComponents.avatarImageOptions);
			}
		}
	}

	public final void setDefaultCover(){
	    setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_user_cover));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The radius is recomputed on every measure: a width of 96 px gives 48, which draws a
		// circle when the view is square.
		setRoundRadius(getMeasuredWidth() / 2);
	}


	@Override
	public void onClick(View v) {
		Analytics.onEvent(getContext(), "EVENT_PROFILE");
		// With no user, or an id of 0 or less, only the analytics event is logged.
		if (user != null && user.id > 0) {
			// No new profile is opened when the current context is already the profile activity
			// for this same id.
			if(!(getContext() instanceof UserProfileActivity)
					|| (getContext() instanceof UserProfileActivity
					&& ((UserProfileActivity)getContext()).userId != user.id)) {
				getContext().startActivity(UserProfileActivity.createIntent(getContext(), user.id));
			}
		}
	}
}
