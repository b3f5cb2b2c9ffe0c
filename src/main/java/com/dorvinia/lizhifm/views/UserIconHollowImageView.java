/*
 * A round avatar that loads a user's thumbnail portrait through ImageLoader with the shared avatar
 * options, and opens that user's profile when tapped. Both setUser overloads store a LikedUser,
 * converting a User if needed, and onClick reads it. setUserUrl changes only the image and leaves
 * the stored user as it is. A tap always logs an analytics event, but starts UserProfileActivity
 * only for a stored user with a positive id who is not the one shown by the current profile
 * activity.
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
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class UserIconHollowImageView extends RoundImageView implements View.OnClickListener{
	private LikedUser user;
	public UserIconHollowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The view is its own click listener, so every constructor path routes taps to onClick.
		setOnClickListener(this);
		setScaleType(ScaleType.FIT_XY);		
	}
	
	public UserIconHollowImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);		
	}

	public UserIconHollowImageView(Context context) {
		this(context, null);		
	}
	
	public void setUser(LikedUser setUser) {
		// A null argument is ignored, so the previous user and image stay.
		if (setUser != null) {
			this.user = setUser;
			// If the portrait, thumb or file is missing, the user is still stored for clicks, but
			// the image is left as it was.
			if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
				ImageLoader.getInstance().displayImage(user.portrait.thumb.file, this,AppComponents.avatarImageOptions);	
				Logger.debug("yks setUser file = %s ", user.portrait.thumb.file);
			}
		}
	}

	
	public void setUser(User user) {
		if (user != null) {
			this.user = LikedUser.fromUser(user);
			if (this.user.portrait != null && this.user.portrait.thumb != null && this.user.portrait.thumb.file != null) {
				ImageLoader.getInstance().displayImage(this.user.portrait.thumb.file, this,AppComponents.avatarImageOptions);	
			}
		}
	}
	
	public void setUserUrl(String url){
	    if(TextFormatUtils.isEmptyText(url))
	    {
	        // An empty URL shows the default user cover.
	        setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_user_cover));
	    }
	    else
	    {
	        ImageLoader.getInstance().displayImage(url, this, AppComponents.avatarImageOptions);
	    }
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(getContext(), "EVENT_PROFILE");
		// Without a user, or with an id of 0 or less, the tap only logs the event.
		if (user != null && user.id > 0) {
			// This skips opening a second profile for the same user when the view already sits in
			// that user's profile activity. Any other context, or a different id, opens the
			// profile.
			if(!(getContext() instanceof UserProfileActivity)
					|| (getContext() instanceof UserProfileActivity
					&& ((UserProfileActivity)getContext()).userId != user.id)) {
				getContext().startActivity(UserProfileActivity.createIntent(getContext(), user.id));
			}
		}
	}
}
