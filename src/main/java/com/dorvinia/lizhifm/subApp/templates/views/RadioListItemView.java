/*
 * Shows a radio's large cover, name and play count, found in storage by radio id. On measure it
 * forces the cover into a square as wide as the row.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.util.TextFormatUtils;

/**
 * 大图 电台列表
 */
public final class RadioListItemView extends LinearLayout
{

	private ImageView coverImage;

	private TextView nameText;

	private TextView playCountText; 

	public RadioListItemView(Context context)
	{
		this(context, null);
	}

	public RadioListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.tem13_radio_list_item_view, this);
		setOrientation(LinearLayout.VERTICAL);
		coverImage = (ImageView) findViewById(R.id.radio_cover);
		nameText = (TextView) findViewById(R.id.txt_radio_name);
		playCountText = (TextView) findViewById(R.id.txt_play_count);
	}

	public void setRadioId(long radioId)
	{
		// An id that storage does not know leaves every view unchanged, so a reused row keeps its
		// previous content.
		Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
		if (radio != null)
		{
			// Only the original-size cover is used. Without it, the image view keeps whatever it
			// showed before.
			if (radio.cover != null && radio.cover.original != null)
			{
				String url = radio.cover.original.file;
				if (!TextFormatUtils.isEmptyText(url))
				{
					ImageLoader.getInstance().displayImage(url, coverImage);
				}
			}
			nameText.setText(radio.name);
			playCountText.setText(TextFormatUtils.formatPlayCount(radio.playCount * 1000));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The cover's layout size is rewritten only when its measured width differs from the
		// row's. For example, a 360 px wide row gets a 360 by 360 cover, and later passes with
		// matching widths leave the params alone.
		if (coverImage.getMeasuredWidth() != this.getMeasuredWidth())
		{
			coverImage.getLayoutParams().width = this.getMeasuredWidth();
			coverImage.getLayoutParams().height = this.getMeasuredWidth();
		}
	}
}
