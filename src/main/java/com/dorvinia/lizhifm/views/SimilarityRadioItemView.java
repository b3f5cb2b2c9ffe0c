/*
 * Vertical list item for one recommended radio, showing a cover, band text and name loaded from
 * radio storage when setRadioId is called. The small cover view gets a
 * SimilarityRadioClickListener that reads radioId, similarityRadioId, position and myRadio from
 * this view at tap time. Those values should be set through their setters before the item can be
 * tapped. padding and the two spacings are converted from dp in an instance initializer, which
 * runs after the super constructor has set the context that getContext returns.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

/**
 * 相似推荐item
 */
public final class SimilarityRadioItemView extends LinearLayout {

	/**
	 * 布局里各元素的间距
	 */
	public int padding;
	public int smallSpacing;
	public int largeSpacing;

	public FrameLayout coverLayout;//cover布局
	public ImageView coverImage;//cover
	private ImageView coverSmallImage;//cover点击事件
	private TextView channelText;//FM+频率
	private TextView nameText;//电台名字

	/**
	 * Read by the click listener for analytics and for the FMInfoActivity intent.
	 */
	long radioId;//用来记录电台id
	/**
	 * Used only in the click analytics label.
	 */
	long similarityRadioId;

	public int position;//用来记录位置
	public int sourceType;
	public int rank;
	boolean myRadio;//是否在我的电台

	{
		padding = DisplayUtils.dpToPx(getContext(), 6.0F);
		// 微小间距
		smallSpacing = DisplayUtils.dpToPx(getContext(), 4.0F);
		// Twice the pixel value of smallSpacing, not a separate dpToPx of 8dp, so any rounding in
		// the 4dp conversion is doubled too.
		largeSpacing = 2 * smallSpacing;
	}

	public SimilarityRadioItemView(Context context) {
		this(context, null);
	}

	public SimilarityRadioItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimilarityRadioItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);

		inflate(getContext(), R.layout.fm_similarity_radio_list_item_view, this);

		// The item asks for full width and wrapped height; a parent that adds it with its own
		// layout params replaces these.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 全屏宽

		coverLayout = (FrameLayout)findViewById(R.id.similarity_radio_cover_layout);
		coverImage = (ImageView)findViewById(R.id.similarity_radio_cover);
		coverSmallImage = (ImageView)findViewById(R.id.similarity_radio_cover_s);
		channelText = (TextView)findViewById(R.id.similarity_radio_channel);
		nameText = (TextView)findViewById(R.id.similarity_radio_name);

		// The default cover shows until setRadioId finds a radio with a thumbnail.
		coverImage.setImageResource(R.drawable.ic_default_radio_cover);
		coverSmallImage.setOnClickListener(new SimilarityRadioClickListener(this));

	}

	public final long getRadioId() {
		return radioId;
	}

	public final void setMyRadio(boolean myRadio) {
		this.myRadio = myRadio;
	}

	public final void setRadioId(long radioId) {
		this.radioId = radioId;
		Radio radio = AppComponents.getStorage().radioStorage.getRadio(this.radioId);
		// When the radio is not in storage, radioId is still stored but the texts and cover keep
		// their earlier values.
		if (radio != null) {
			// Radios with no band show an empty channel text instead of a bare "FM".
			channelText.setText(radio.hasNoBand() ? "" : "FM" + TextFormatUtils.emptyIfNull(radio.waveband));
			nameText.setText(TextFormatUtils.emptyIfNull(radio.name));
			// Only the thumbnail is loaded; without one the default cover is set again so an
			// earlier radio's image isn't left showing.
			if (radio.cover != null && radio.cover.thumb != null) {
				ImageLoader.getInstance().displayImage(radio.cover.thumb.file, coverImage);
			} else {
				coverImage.setImageResource(R.drawable.ic_default_radio_cover);
			}
		}
	}

	public final void setSimilariyRadioId(long similarityRadioId) {
		this.similarityRadioId = similarityRadioId;
	}

}
