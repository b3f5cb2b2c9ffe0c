/*
 * Inflates the podcast-category list item and exposes its cover, name and count views as public
 * fields, so the caller fills them in directly. The view holds no data of its own.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

public final class PodcastCategoryItemView extends LinearLayout {

	public Context context;
	public RoundCornerImageView coverImage;
	public TextView nameText;
	public TextView countText;

	public PodcastCategoryItemView(Context context) {
		this(context, null);
	}

	public PodcastCategoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// Inflation must come before the lookups below, which find the views inside the inflated
		// layout.
		inflate(context, R.layout.download_podcast_category_list_item, this);

		coverImage = (RoundCornerImageView) findViewById(R.id.radio_cover_img);
		nameText = (TextView) findViewById(R.id.radio_name_txt);
		countText = (TextView) findViewById(R.id.program_count);
	}
}
