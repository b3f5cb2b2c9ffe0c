/*
 * List item that shows one radio's name, cover image and listener count, and stays current by
 * observing the notification center under Radio.notifyKey(radioId). setRadioId and setRadio swap
 * the subscription in a fixed order: unregister under the old id, change radioId, clear and rebind
 * the views, then register under the new id. onNotify rebinds from storage. bindRadio prefers the
 * stored Radio and only falls back to one built from the passed message.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.info.ModelProtos.RadioPbMessage;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class RadioListItemView2 extends LinearLayout implements Observer
{
    /**
     * Id whose key this view is subscribed under; it starts at 0, so setting id 0 on a fresh view
     * does nothing.
     */
    private long radioId;
    private Context context;
    
    private TextView nameView;
    private TextView programView;
    private ImageView coverView;
    
    public RadioListItemView2(Context context)
    {
        this(context, null);
    }
    
    public RadioListItemView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context  = context;
        inflate(context, R.layout.aa_check_list_template5_item, this);
        nameView    = (TextView)findViewById(R.id.name);
        programView = (TextView)findViewById(R.id.program);
        coverView   = (ImageView)findViewById(R.id.item);
        
        Resources r = getContext().getResources();
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 12.6 becomes 13 rather
        // than 12.
        int leftPadding     = (int)(r.getDimension(R.dimen.fav_radio_item_padding_left) + 0.5);
        int rightPadding    = (int)(r.getDimension(R.dimen.fav_radio_item_padding_right) + 0.5);
        int itemWidth       = r.getDisplayMetrics().widthPixels/2;
        // Example: on a 1080 px wide screen with left padding 12 and right padding 8, itemWidth is
        // 540 and the cover height is 540 - 24 - 8 = 508.
        int heightSrc       = itemWidth - 2 * leftPadding - rightPadding;
        FrameLayout layout  = (FrameLayout)findViewById(R.id.fav_radio_cover_layout);
        
        // LayoutParams here is LinearLayout.LayoutParams, inherited as a nested type, so the cover
        // layout's parent must be a LinearLayout or this cast throws.
        LayoutParams lp     = (LayoutParams)layout.getLayoutParams();
        lp.height           = heightSrc;
        layout.setLayoutParams(lp);
        
        setGravity(Gravity.CENTER);
    }
    
    public void setRadioId(long radioId)
    {
        // The same id returns early, so repeated binds leave the subscription and the current
        // image untouched.
        if (this.radioId != radioId)
        {
            // Must run before radioId changes because the key is computed from radioId; the
            // reverse order would leave the old subscription registered.
            unregisterObserver();
            this.radioId = radioId;
            
            resetViews();
            // With null, only a stored Radio can fill the views; if storage has none, they stay in
            // the reset state.
            bindRadio(null);
            registerObserver();
        }
    }
    
    public void setRadio(RadioPbMessage radioPb)
    {
        // A null message, or one carrying the current id, is ignored and the subscription is left
        // as it is.
        if (radioPb != null && radioPb.id != radioId)
        {
            unregisterObserver();
            
            this.radioId = radioPb.id;
            
            resetViews();
            bindRadio(radioPb);
            
            registerObserver();
        }
    }
    
    private void registerObserver()
    {
        AppComponents.getNotificationCenter().addObserver(Radio.notifyKey(radioId), this);
    }
    
    private void unregisterObserver()
    {
        AppComponents.getNotificationCenter().removeObserver(Radio.notifyKey(radioId), this);
    }
    
    private void resetViews()
    {
        nameView.setText("");
        programView.setText("");
        coverView.setImageResource(R.drawable.a_default_radio_list_cover);
    }
    
    private void bindRadio(RadioPbMessage radioPb)
    {
        // Storage is checked first, so stored data wins even when a message is passed.
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
        if (radio == null)
        {
            if (radioPb == null)
            {
                return;
            }
            else
            {
                // This Radio is built only for display and is not written to storage here.
                radio = new Radio();
                radio.updateFrom(radioPb);
            }
        }
        
        if (radio != null)
        {
            nameView.setText(TextFormatUtils.emptyIfNull(radio.name));
            // The placeholder is set on every bind, including notify rebinds, and is replaced only
            // when a cover URL exists.
            coverView.setImageResource(R.drawable.a_default_radio_list_cover);
           
            // Both cover and cover.original must be non-null; otherwise the placeholder stays.
            if (radio.cover != null && radio.cover.original != null)
            {
                String url = radio.cover.original.file;
                ImageLoader.getInstance().displayImage(url, this.coverView);
            }

            // 是否展示当前节目信息
            if(radio.state != 3) {
                programView.setVisibility(View.VISIBLE);
                String audienceString = TextFormatUtils.formatPlayCount(radio.listeners);
                programView.setText(String.format(getContext().getString(R.string.radio_list_item_program_content), audienceString));
            } else {
                programView.setVisibility(View.GONE);
            }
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
        // The key is recomputed from the current radioId, so notifications for a previously bound
        // id are ignored.
        String myKey = Radio.notifyKey(radioId);
        if (myKey.equals(key))
        {
            bindRadio(null);
        }
    }
}
