/*
 * Radio card for a discovery list. Binding starts from the Radio held in app storage for radioId,
 * optionally overlaid with a protobuf message, and fills tag, name, play count, FM band, identity
 * icons, an optional badge and the cover. While an id is set, the view observes two notification
 * keys built from it and rebinds when they fire. Every id change must therefore remove the old
 * keys before radioId changes. Identity icons are read from the cover cache directory or fetched
 * on a shared background thread.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.PictureInfo;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.util.ColorUtils;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.ImageHelper;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FinderRadioItemView extends BaseRadioItemView
{
    private TextView tagView;
    private LZImageView coverView;
    private TextView nameView;
    private LinearLayout identitiesLayout;
    private ImageView closeView;

    private TextView playCountView;
    private TextView frequencyView;

    private TextView hotTagView;

    /**
     * Because the executor is static and single-threaded, icon downloads from every card run one
     * at a time, in submission order, on one background thread.
     */
    private static Executor imageExecutor = Executors.newSingleThreadExecutor();
    /**
     * Field initializers run after the super constructor, so getContext() already works here.
     * Icons are 20dp with 4dp right spacing.
     */
    private int iconSize = DisplayUtils.dpToPx(getContext(), 20);
    private int iconSpacing = DisplayUtils.dpToPx(getContext(), 4);

    public FinderRadioItemView(Context context)
    {
        this(context, null);
    }

    public FinderRadioItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.view_finder_radio_list_item, this);
        this.setBackgroundColor(getResources().getColor(R.color.color_f7f4e9));
        setOrientation(VERTICAL);

        nameView = (TextView) findViewById(R.id.radio_item_name);
        playCountView = (TextView) findViewById(R.id.radio_item_play_count);
        this.frequencyView = (TextView) findViewById(R.id.radio_item_waveband);
        this.tagView = (TextView) findViewById(R.id.radio_item_tag);
        coverView = (LZImageView) findViewById(R.id.radio_item_cover);
        closeView = (ImageView) findViewById(R.id.radio_item_close);
        identitiesLayout = (LinearLayout) findViewById(R.id.radio_item_identies_layout);
        hotTagView = (TextView) findViewById(R.id.location_hot_tag);
        hotTagView.setText(" " + getResources().getString(R.string.same_city_hot_radio_location));
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Binds from storage only. The old keys are removed first because unsubscribeRadio builds them
     * from the current radioId; doing it after the assignment would leave the old subscription
     * live.
     */
    public final void setRadioId(long id)
    {
        this.unsubscribeRadio();
        this.radioId = id;
        this.bindRadio(null);
        this.subscribeRadio();
    }

    public final void setRadio(ModelProtos.RadioPbMessage pbRadio)
    {
        // A null message, or one for the id already shown, is ignored. New data for the same radio
        // then reaches the view only through a notification rebind.
        if(pbRadio != null && pbRadio.id != this.radioId)
        {
            this.unsubscribeRadio();
            this.radioId = pbRadio.id;
            this.bindRadio(pbRadio);
            this.subscribeRadio();
        }
    }

    private void subscribeRadio()
    {
        AppComponents.getNotificationCenter().addObserver(Radio.notifyKey(radioId), this);
        AppComponents.getNotificationCenter().addObserver(Radio.getUserChangeKey(radioId), this);
    }

    private void unsubscribeRadio()
    {
        AppComponents.getNotificationCenter().removeObserver(Radio.notifyKey(radioId), this);
        AppComponents.getNotificationCenter().removeObserver(Radio.getUserChangeKey(radioId), this);
    }

    private void bindRadio(ModelProtos.RadioPbMessage pbRadio)
    {
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
        // With neither source available, the views keep the previous radio's content.
        if(radio == null && pbRadio == null)
            return;

        if(pbRadio != null)
        {
            if(radio == null)
                radio = new Radio();
            radio.updateFrom(pbRadio);
        }

        if(radio.label != null)
        {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(TextFormatUtils.emptyIfNull(radio.label.name));

            // The color is looked up by resource name; for example, colorClass 3 gives
            // "@color/label_class_color_3", and tag_color_id_default is passed as the default.
            String colorId = "@color/label_class_color_" + radio.label.colorClass;
            tagView.setBackgroundColor(ColorUtils.getColorByName(getContext(), colorId, getContext().getResources().getColor(R.color.tag_color_id_default)));

        }
        else
            tagView.setVisibility(View.GONE);

        title = TextFormatUtils.emptyIfNull(radio.name);
        nameView.setText(title);

        playCountView.setText(TextFormatUtils.formatPlayCount(radio.playCount));
        frequencyView.setText("FM" + radio.waveband);

        PictureInfo picInfo;

        int identityViewCount = identitiesLayout.getChildCount();
        int identityCount = radio.identities.size();
        int identityIndex = 0;

        // Icon views are recycled in order. Each identity with a url takes the next existing
        // child, empty urls are skipped without using a slot, and extra identities get new views.
        // For example, two children and three usable urls reuse both and add one; one url reuses
        // the first and the loop below hides the second.
        if(identityCount > 0)
        {
            for(int i = 0; i < identityCount; i++)
            {
                picInfo = radio.identities.get(i);
                if(TextFormatUtils.isNullOrEmpty(picInfo.url))
                    continue;

                ImageView imageView;
                LinearLayout.LayoutParams pa;

                if(identityIndex < identityViewCount)
                {
                    imageView = (ImageView)identitiesLayout.getChildAt(identityIndex);
                    imageView.setVisibility(View.VISIBLE);
                    // identityIndex counts only reused children, so the hide loop, bounded by the
                    // old child count, never touches views added in this pass.
                    identityIndex++;
                }
                else
                {
                    imageView = new ImageView(getContext());

                    pa = new LinearLayout.LayoutParams(iconSize, iconSize);
                    pa.rightMargin = iconSpacing;
                    pa.leftMargin = 0;
                    pa.gravity = Gravity.BOTTOM;

                    identitiesLayout.addView(imageView, pa);
                }

                // The file name comes from URLUtil.guessFileName, so two urls with the same
                // guessed name share one cache file.
                File file = new File(AppComponents.getCoverCacheDir(), URLUtil.guessFileName(picInfo.url, null, null));
                // The url goes on the tag before any load starts, because a recycled view may be
                // rebound to another url while a download for the old one is still queued.
                imageView.setTag(picInfo.url);
                if(file.exists())
                    imageView.setImageURI(Uri.fromFile(file));
                else
                    imageExecutor.execute(new IconDownloadTask(this, file, imageView, picInfo.url));
            }
        }

        for(int i = identityIndex; i < identityViewCount; i++)
            identitiesLayout.getChildAt(i).setVisibility(View.GONE);

        // The badge shows only for itemType 4. Flag 2 uses the ad_extend_tag text on the promotion
        // background, flag 1 uses the ad_hot_tag text on the hot background, and any other flag
        // hides it.
        if(this.itemType == 4)
        {
            if((this.flag == 2))
            {
                hotTagView.setText(" " + getResources().getString(R.string.ad_extend_tag));
                hotTagView.setBackgroundResource(R.drawable.adv_ic_promotion);
                hotTagView.setVisibility(View.VISIBLE);
            }
            else if (this.flag == 1)
            {
                hotTagView.setText(" " + getResources().getString(R.string.ad_hot_tag));
                hotTagView.setBackgroundResource(R.drawable.location_ic_hot);
                hotTagView.setVisibility(View.VISIBLE);
            }
            else
                hotTagView.setVisibility(View.GONE);
        }
        else
            hotTagView.setVisibility(View.GONE);

        ImageHelper.ImageRequest imageRequest;

        // The callback may customise the cover request; radio.cover and cover.original are assumed
        // non-null here.
        if(smartRecommendListener != null)
            imageRequest = smartRecommendListener.createImageOption(radio.cover.original.file);
        else
            imageRequest = new ImageHelper.ImageRequest(radio.cover.original.file);

        ImageHelper.display(coverView, imageRequest);
    }

    @Override
    public final Context getObserverContext()
    {
        return getContext();
    }

    @Override
    public final void onNotify(String key, Object obj)
    {
        if(Radio.notifyKey(radioId).equals(key))
            bindRadio(null);

        // On the user-change key, the card rebinds only when a user is logged in and has this
        // radio in favorites.
        if(Radio.getUserChangeKey(radioId).equals(key))
        {
            SessionStorage session = AppComponents.getStorage().sessionStorage;
            if(session.isLoggedIn())
            {
                if (AppComponents.getStorage().favoriteStorage.existsFavorite(session.getUid(), radioId, false))
                    bindRadio(null);
            }
        }
    }

    @Override
    public final void setSmartRadioType(int smartRadioType)
    {
        this.smartRadioType = smartRadioType;
    }

    @Override
    public final long getRadioId()
    {
        return radioId;
    }

    /**
     * extraId is stored first, then the same unsubscribe, bind and subscribe sequence as
     * setRadioId runs.
     */
    public final void setRadioIdWithExtra(long radioId, long extraId)
    {
        this.extraId = extraId;
        setRadioId(radioId);
    }

    /**
     * Forces the cover to a square as wide as the view; the early return keeps the second measure
     * pass from looping. The cover is marked for layout so that pass measures it again (its
     * parent would otherwise keep the size it measured before).
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(this.coverView.getMeasuredWidth() == this.getMeasuredWidth() && this.coverView.getMeasuredHeight() == this.getMeasuredWidth())
            return;
        this.coverView.getLayoutParams().width = this.getMeasuredWidth();
        this.coverView.getLayoutParams().height = this.getMeasuredWidth();
        this.coverView.requestLayout();
        // For example, a 360px-wide card sets the cover to 360 by 360 and measures again; that
        // pass then reaches the early return.
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
