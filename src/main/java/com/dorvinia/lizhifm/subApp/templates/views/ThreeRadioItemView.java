/*
 * Shows a row of up to three radio covers driven by an ItemModel's radioIds. setItemModel shows or
 * hides each slot and loads its cover from storage. Each image has its own click listener.
 * openRadio opens the detail screen for the radio at a given position of the model.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.subApp.activitys.RadioInfoActivity;
import com.dorvinia.lizhifm.subApp.templates.model.item.ItemModel;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class ThreeRadioItemView extends LinearLayout
{
	private ImageView[] coverViews = new ImageView[3];
	/**
	 * Kept so openRadio can start the detail activity.
	 */
	Context context;

	ItemModel itemModel;

	public ThreeRadioItemView(Context context)
	{
		this(context, null);
	}

	public ThreeRadioItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.aa_check_list_template3_item, this);
		coverViews[0] = (ImageView) findViewById(R.id.img1);
		coverViews[1] = (ImageView) findViewById(R.id.img2);
		coverViews[2] = (ImageView) findViewById(R.id.img3);

		coverViews[0].setOnClickListener(new FirstCoverClickListener(this));
		coverViews[1].setOnClickListener(new SecondCoverClickListener(this));
		coverViews[2].setOnClickListener(new ThirdCoverClickListener(this));
	}

	public void setItemModel(ItemModel model)
	{
		this.itemModel = model;
		if (itemModel != null)
		{
			// Only the first min(ids, 3) slots are touched. With two ids, the third slot keeps its
			// old visibility and image. A null model changes nothing.
			int count = Math.min(itemModel.radioIds.length, coverViews.length);
			for (int i = 0; i < count; i++)
			{
				long radioId = itemModel.radioIds[i];
				ImageView cover = coverViews[i];
				// A zero or negative id marks an empty slot: it is hidden and no lookup is made.
				if (radioId <= 0)
				{
					cover.setVisibility(View.GONE);
					continue;
				}
				else
				{
					cover.setVisibility(View.VISIBLE);
				}
				Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
				if (radio != null && radio.cover != null && radio.cover.original != null)
				{
					String url = radio.cover.original.file;
					if (!TextFormatUtils.isEmptyText(url))
					{
						ImageLoader.getInstance().displayImage(url, cover);
					}
				}
			}
		}
	}

	// 打开对应位置的电台详情
	void openRadio(int index)
	{
		// An index at or past the end of radioIds, a null model, or an id missing from storage is
		// ignored silently.
		if (itemModel != null && itemModel.radioIds.length > index)
		{
			Radio radio = AppComponents.getStorage().radioStorage.getRadio(itemModel.radioIds[index]);
			if (radio != null)
			{
				// The detail screen receives the stored radio's id and type, not just the id from
				// the model.
				context.startActivity(RadioInfoActivity.createIntent(context, radio.id, radio.type));
			}
		}
	}
}
