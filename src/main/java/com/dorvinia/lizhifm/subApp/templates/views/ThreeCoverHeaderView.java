/*
 * Header of three radio covers: one large square two-thirds of the screen width and two small
 * squares one-third wide. Callers fill the public radioIds list and call refreshCovers, and every
 * "radio_update_key" notification refreshes the covers again. Tapping a cover starts that radio
 * playing and opens the play-control screen for it. The image's position in the header matches the
 * index in radioIds.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckPlayControlTemplate8Activity;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubRadioListBaseActivity;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public final class ThreeCoverHeaderView extends RelativeLayout implements View.OnClickListener, Observer
{
	public List<Long> radioIds = new ArrayList<Long>();
	
	private ImageView cover1;
	private ImageView cover2;
	private ImageView cover3;

	public ThreeCoverHeaderView(Context context)
	{
		this(context, null);
	}

	public ThreeCoverHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.aa_check_list_template18_lsit_header_view, this);
		cover1 = (ImageView) findViewById(R.id.img1);
		cover2 = (ImageView) findViewById(R.id.img2);
		cover3 = (ImageView) findViewById(R.id.img3);
		
		int winWidth = DisplayUtils.getScreenWidth(getContext());
		
		LayoutParams param = (LayoutParams) cover1.getLayoutParams();
		// Division happens before multiplication. A width of 1080 gives 360, so 720 for the big
		// cover and 360 for each small one. A width of 1081 gives the same sizes, because the
		// remainder is dropped.
		param.width = winWidth /3 * 2;
		param.height = winWidth /3 * 2;
		
		param = (LayoutParams) cover2.getLayoutParams();
		param.width = winWidth /3;
		param.height = winWidth /3;
		
		param = (LayoutParams) cover3.getLayoutParams();
		param.width = winWidth /3;
		param.height = winWidth /3;
		
		cover1.setOnClickListener(this);
		cover2.setOnClickListener(this);
		cover3.setOnClickListener(this);
		
		AppComponents.getNotificationCenter().addObserver("radio_update_key", this);
	}

	public void refreshCovers()
	{
		// With fewer than three ids nothing is loaded, and the images keep their previous covers.
		if (radioIds.size() >= 3)
		{
			loadCover(cover1, radioIds.get(0));
			loadCover(cover2, radioIds.get(1));
			loadCover(cover3, radioIds.get(2));
		}
	}

	private static void loadCover(ImageView view, long radioId)
	{
		Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
		// A missing radio, cover or original file leaves that image untouched.
		if (radio != null && radio.cover != null )
		{
			if( radio.cover.original != null) {
				String url = radio.cover.original.file;
				if (!TextFormatUtils.isEmptyText(url))
				{
					ImageLoader.getInstance().displayImage(url, view);
				}
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		if(view == null)
		{
			return;
		}
		// Image ids from the layout map to positions 0 to 2. Any other id does nothing.
		switch(view.getId())
		{
			case R.id.img1:
				openRadio(0);
				break;
			case R.id.img2:
				openRadio(1);
				break;
			case R.id.img3:
				openRadio(2);
				break;
		}
	}

	private void openRadio(int index)
	{
		try
		{
			// The context must be a SubRadioListBaseActivity. A failed cast, an index past the end
			// of radioIds, or a failure in playback or launch ends in the empty catch, so the tap
			// does nothing. Playback starts before the screen opens, so a launch failure can leave
			// the radio playing with no screen shown.
			SubRadioListBaseActivity attachedActivity = (SubRadioListBaseActivity) getContext();
			long radioId = radioIds.get(index);
			SubRadioListBaseActivity.playRadioProgram(radioId);
			Intent i = SubCheckPlayControlTemplate8Activity.newIntent(getContext(), radioId);
			attachedActivity.startActivity(i);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public Context getObserverContext()
	{
		return getContext();
	}

	@Override
	public void onNotify(String key, Object obj)
	{
		// The key and payload are ignored: any notification reloads all three covers.
		refreshCovers();
	}
}
