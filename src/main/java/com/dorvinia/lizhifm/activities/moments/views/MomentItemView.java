/*
 * A row view that inflates its layout into itself and keeps public handles to the icon, picture,
 * name, time and content views, plus its context and a feed field, for a caller to fill. The
 * constructor binds no data, so feed stays null until it is set.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.MomentFeed;
import com.dorvinia.lizhifm.views.UserIconImageView;

/** A row of the moment messages: who, when, what (a like shows only an icon), and the moment's picture. */
public class MomentItemView extends LinearLayout {
	public final Context context;
	public MomentFeed feed;
	public final UserIconImageView userIcon;
	public final ImageView imageView;
	public final TextView nameText;
	public final TextView timeText;
	public final TextView contentText;

	public MomentItemView(Context context) {
		super(context);
		this.context = context;
		// Inflating with this view as the root attaches the layout's views as children, so the
		// lookups below find them.
		inflate(context, R.layout.view_moment_item, this);
		userIcon = (UserIconImageView) findViewById(R.id.moment_item_user);
		imageView = (ImageView) findViewById(R.id.moment_item_image);
		nameText = (TextView) findViewById(R.id.moment_item_name);
		timeText = (TextView) findViewById(R.id.moment_item_time);
		contentText = (TextView) findViewById(R.id.moment_item_content);
	}
}
