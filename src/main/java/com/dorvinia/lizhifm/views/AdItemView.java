/*
 * Shows one image ad in a radio list, keyed by the id inherited from BaseRadioItemView, along with
 * flag, title, extraId and smartRecommendListener. The constructor inflates the image-ad layout
 * and wires the close button. setRadioId moves the notification subscription to the new id and
 * loads the ad. Later notifications for that id reload it. loadAd reads one row of the recommendad
 * table into an AdInfo, picks the tag from flag, and passes the URL to ImageHelper.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.AdInfo;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.util.ImageHelper;
import com.dorvinia.lizhifm.util.storage.RecommendAdStorage;

public class AdItemView extends BaseRadioItemView {

    protected ImageView adImage;

    protected ImageView closeButton;

    protected TextView tagView;

    public AdItemView(Context context) {
        this(context, null);
    }

    public AdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs right after the superclass constructor, so every view field is set before
        // any caller can reach setRadioId or loadAd.
        initViews();
    }

    /**
     * Hook called by initViews. It adds the layout's children to this view, then sets full width
     * and content height.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.view_image_ad_item, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);

        // Inflation must come before the findViewById calls below, because the ad image, tag and
        // close views only exist after it.
        inflateLayout();

        this.adImage = (ImageView) findViewById(R.id.image_ad_item_image);
        this.tagView = (TextView) findViewById(R.id.image_ad_item_tag);
        this.closeButton = (ImageView) findViewById(R.id.image_ad_item_close);
        this.closeButton.setOnClickListener(new AdCloseClickListener(this));
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public final void onNotify(String key, Object obj) {
        if (Radio.notifyKey(radioId).equals(key)) {
            loadAd();
        }
    }

    // Reads the ad stored for the current id and binds its tag and image
    protected AdInfo loadAd() {
        RecommendAdStorage storage = AppComponents.getStorage().recommendAdStorage;
        long adId = this.radioId;
        AdInfo adInfo;
        if (storage.db != null) {
            // The filter is the id concatenated into the selection string. Only the first matching
            // row is read, even if there are several.
            Cursor cursor = storage.db.query("recommendad", null, "ad_id = " + adId, null);
            if (cursor != null) {
                adInfo = new AdInfo();
                boolean found;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    adInfo.id = cursor.getLong(cursor.getColumnIndex("ad_id"));
                    adInfo.title = cursor.getString(cursor.getColumnIndex("ad_title"));
                    adInfo.url = cursor.getString(cursor.getColumnIndex("ad_url"));
                    adInfo.summary = cursor.getString(cursor.getColumnIndex("ad_summary"));
                    found = true;
                } else {
                    found = false;
                }
                // The cursor is closed on both the found and the empty path before adInfo is
                // dropped, so an empty result does not leave it open.
                cursor.close();
                if (!found) {
                    adInfo = null;
                }
            } else {
                adInfo = null;
            }
        } else {
            adInfo = null;
        }
        // A null result, from a missing database, a null cursor or no row, leaves the tag and
        // image showing what they had before.
        if (adInfo != null) {
            this.title = adInfo.title;
            // A flag of 2 shows the promotion tag and 1 shows the hot tag. Any other value hides
            // the tag.
            if (flag == 2) {
                tagView.setText(" " + getResources().getString(R.string.ad_extend_tag));
                tagView.setBackgroundResource(R.drawable.adv_ic_promotion);
                tagView.setVisibility(View.VISIBLE);
            } else if (flag == 1) {
                tagView.setText(" " + getResources().getString(R.string.ad_hot_tag));
                tagView.setBackgroundResource(R.drawable.location_ic_hot);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
            if (adInfo.url != null) {
                // When a listener is present, it builds the image request so its options apply;
                // otherwise a plain request for the URL is used.
                ImageHelper.ImageRequest request = null;
                if (smartRecommendListener != null) {
                    request = smartRecommendListener.createImageOption(adInfo.url);
                } else {
                    request = new ImageHelper.ImageRequest(adInfo.url);
                }
                ImageHelper.display(adImage, request);
            }
        }
        return adInfo;
    }

    public void setRadioId(long radioId) {
        // Removing the observer under the old id first stops this view from reloading when an old
        // id is notified. Adding it after loadAd subscribes it under the new key.
        AppComponents.getNotificationCenter().removeObserver(Radio.notifyKey(this.radioId), this);
        this.radioId = radioId;
        this.extraId = radioId;
        loadAd();
        AppComponents.getNotificationCenter().addObserver(Radio.notifyKey(this.radioId), this);
    }

}
