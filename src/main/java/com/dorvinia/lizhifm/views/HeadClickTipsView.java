/*
 * Tip banner that appears a limited number of times. show makes it visible only while it is gone
 * and the stored display count is below 3, raises and saves that count, and queues message 1 on
 * its handler for ten seconds later. hide makes it gone, drops that message and saves a count of
 * 3.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.AppSettings;
import com.dorvinia.lizhifm.util.DisplayUtils;

public final class HeadClickTipsView extends RelativeLayout
{
  Handler handler = new HeadClickTipsHandler(this);
  TextView tipsText;

  public HeadClickTipsView(Context context)
  {
    this(context, null);
  }

  public HeadClickTipsView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inflate(context, R.layout.view_head_click_tips, this);
    // Width -1 fills the parent and the height is 100dp, set as FrameLayout.LayoutParams.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 100.0F));
    setLayoutParams(layoutParams);
    setBackgroundResource(R.drawable.shape_alpha_60_40_90c_background);
    this.tipsText = ((TextView)findViewById(R.id.head_click_tips_tv));
    this.closeButton = ((ImageView)findViewById(R.id.head_click_tips_close));
    this.closeButton.setOnClickListener(new HeadClickTipsCloseListener(this));
  }

  ImageView closeButton;

  public final void setTipText(int resId)
  {
    this.tipsText.setText(resId);
  }

  public final void hide()
  {
    setVisibility(8);
    // Removing message 1 stops a delayed message that is still queued from arriving after the tip
    // is already hidden.
    this.handler.removeMessages(1);
    AppSettings.setShowHeadClickTips(3);
  }

  public final void show()
  {
    // Only acts while the tip is GONE, so calling show on a visible tip neither counts it again
    // nor restarts the timer.
    if (getVisibility() == 8)
    {
      int timesShown = AppContextHolder.getAppContext().getSharedPreferences(AppContextHolder.getPreferencesName(), 0).getInt("show_head_click_tips", 0);
      // the tip is shown at most three times
      if (timesShown < 3)
      {
        // Any earlier pending message is removed first, so only one delayed message is queued.
        // Example: a stored count of 2 passes the check and is saved as 3.
        this.handler.removeMessages(1);
        timesShown++;
        setVisibility(0);
        AppSettings.setShowHeadClickTips(timesShown);
        this.handler.sendEmptyMessageDelayed(1, 10000L);
      }
    }
  }
}
