/*
 * Ad item that adds a title line to the base ad view. It inflates its own layout at full width and
 * content height, finds the title view, and fills it from each loaded ad.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.AdInfo;

public class ImageAdItemView extends AdItemView
{
  private TextView titleView;

  public ImageAdItemView(Context context)
  {
    super(context);
  }

  public ImageAdItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void inflateLayout()
  {
    inflate(getContext(), R.layout.view_titleimage_ad_item, this);
    setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
  }

  @Override
  protected final void initViews()
  {
    super.initViews();
    this.titleView = ((TextView)findViewById(R.id.image_ad_item_title));
  }

  @Override
  protected final AdInfo loadAd()
  {
    // titleView is only assigned in initViews, so this needs initViews to have run first. A null
    // title shows as empty text, and a null ad leaves the previous title in place.
    AdInfo ad = super.loadAd();
    if (ad != null)
    {
      this.titleView.setText(ad.title == null ? "" : ad.title);
    }
    return ad;
  }
}
