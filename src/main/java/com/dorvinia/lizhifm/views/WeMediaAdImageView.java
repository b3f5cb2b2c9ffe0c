/*
 * Binds one ad to the image view. Setting an ad toggles visibility and loads the ad's cover
 * through the shared image loader. getAction parses the ad's action string anew on each call.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.WeMediaAd;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** A radio's ad picture (a row of we_media_ad); gone when there is none. */
public final class WeMediaAdImageView extends ImageView {
  public WeMediaAd ad;

  public WeMediaAdImageView(Context context) {
    super(context);
  }

  public WeMediaAdImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAd(WeMediaAd ad) {
    this.ad = ad;
    setVisibility(ad == null ? GONE : VISIBLE);
    // An ad without a cover still shows, with whatever image the view already had.
    if (ad != null && ad.cover != null) {
      ImageLoader.getInstance().displayImage(ad.cover.original.file, this);
    }
  }

  /** The ad's action (its JSON); one that can't be read does nothing. */
  public Action getAction() {
    try {
      // Needs an ad set through setAd first, because it reads ad.action directly.
      return Action.parse(new JSONObject(ad.action), "");
    } catch (JSONException e) {
      Logger.logException(e);
      // A blank Action comes back instead of null, so callers need no null check.
      return new Action();
    }
  }
}
