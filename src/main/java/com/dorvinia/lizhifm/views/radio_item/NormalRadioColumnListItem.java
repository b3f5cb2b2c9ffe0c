/*
 * A list row that shows one radio: name, play count, waveband, label tag, promotion or hot badge,
 * identity icons and a square cover. The radio comes either from storage by id (setRadioId) or
 * from a protobuf message merged into the stored Radio or a new one (setPbRadio). Both re-register
 * the item as an observer on that radio's notification keys and then bind the views. tagMode from
 * setDistance, itemType, showNo, position and cacheListener are read during binding, so they must
 * be set before the radio. Identity icons are cached as files, and missing ones are downloaded on
 * one shared background thread.
 */
package com.dorvinia.lizhifm.views.radio_item;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.model.PictureInfo;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.RadioLabel;
import com.dorvinia.lizhifm.util.ColorUtils;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.ImageHelper;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.BaseCustomView;
import com.dorvinia.lizhifm.views.LZImageView;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NormalRadioColumnListItem extends BaseCustomView implements Observer {
    private Context context;
    private TextView nameView;
    private TextView playCountView;
    private TextView wavebandView;
    private TextView tagView;
    private TextView locationTagView;
    private LZImageView coverView;
    private LinearLayout identitiesLayout;

    protected int tagMode; // 标签类型：1是热门 2是推广
    protected String title; // 名称s
    protected int itemType; // 内容类型
    private TextView distanceView;

    public void setCacheListener(CoverUrlProvider cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * When set, it supplies the cover request for a picture file instead of a plain ImageRequest.
     */
    public CoverUrlProvider cacheListener;

    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Zero-based row index; bindRadio derives itemNo as position + 1 when showNo is on.
     */
    private int position;
    private boolean showNo;
    private int itemNo;
    private long radioId;

    public NormalRadioColumnListItem(Context context) {
        this(context, null);
    }

    public NormalRadioColumnListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_radio_list_item, this);
        setBackgroundColor(getResources().getColor(R.color.color_f7f4e9));
        this.setOrientation(VERTICAL);
        nameView = findViewById(R.id.radio_item_name);
        playCountView = findViewById(R.id.radio_item_play_count);
        wavebandView = findViewById(R.id.radio_item_waveband);
        tagView = findViewById(R.id.radio_item_tag);
        coverView = findViewById(R.id.radio_item_cover);
        identitiesLayout = findViewById(R.id.radio_item_identies_layout);
        locationTagView = findViewById(R.id.location_hot_tag);
        locationTagView.setText( " " + getResources().getString(R.string.same_city_hot_radio_location));
        distanceView = findViewById(R.id.radio_distance);
    }

    public long getRadioId() {
        return this.radioId;
    }

    public void setShowNo(boolean showNo) {
        this.showNo = showNo;
    }

    /**
     * Observers are removed under the old id before radioId changes; otherwise the old keys would
     * keep notifying this item. A radio missing from storage leaves the views as they were.
     */
    public void setRadioId(long radioId) {
        this.unregisterListeners();
        this.radioId = radioId;
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(this.radioId);
        bindRadio(radio);
        registerListeners();
    }

    /**
     * Ignored when null. Fields from the message are copied over the stored Radio, or over a blank
     * one, before binding.
     */
    public void setPbRadio(ModelProtos.RadioPbMessage radio) {
        if (radio != null) {
            this.unregisterListeners();
            this.radioId = radio.id;
            Radio r = AppComponents.getStorage().radioStorage.getRadio(radioId);
            if (r == null) {
                r = new Radio();
            }
            r.updateFrom(radio);
            bindRadio(r);
            registerListeners();
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final void setDistance(String distance, int mode) {
        this.distanceView.setText(distance);
        this.tagMode = mode;
    }

    /**
     * Listens on the radio's notify key and user-change key; unregisterListeners must run with the
     * same radioId to remove them.
     */
    private void registerListeners() {
        AppComponents.getNotificationCenter().addObserver(Radio.notifyKey(radioId), this);
        AppComponents.getNotificationCenter().addObserver(Radio.getUserChangeKey(radioId), this);
    }

    private void unregisterListeners() {
        AppComponents.getNotificationCenter().removeObserver(Radio.notifyKey(radioId), this);
        AppComponents.getNotificationCenter().removeObserver(Radio.getUserChangeKey(radioId), this);
    }

    private void bindRadio(Radio radio) {
        if (radio != null) {
            this.title = TextFormatUtils.emptyIfNull(radio.name);
            this.nameView.setText(this.title);
            playCountView.setText(TextFormatUtils.formatPlayCount(radio.playCount));
            wavebandView.setText("FM" + radio.waveband);
            RadioLabel label = radio.label;
            if (label != null) {
                tagView.setVisibility(VISIBLE);
                tagView.setText(TextFormatUtils.emptyIfNull(label.name));
                // The color resource is looked up by name, e.g. colorClass 3 gives
                // "@color/label_class_color_3", with the default tag color passed as the fallback.
                String colorName = "@color/label_class_color_" + label.colorClass;
                tagView.setBackgroundColor(ColorUtils.getColorByName(getContext(),
                        colorName,
                        getContext().getResources().getColor(R.color.tag_color_id_default)));
            } else {
                tagView.setVisibility(GONE);
            }
            this.bindIdentities(radio);
            // Badge choice: itemType 2 with tagMode 2 shows the promotion badge, itemType 3 with
            // tagMode 1 shows the hot badge, and anything else hides it.
            if(itemType == 2 && tagMode == 2) {
                locationTagView.setText(" " + getResources().getString(R.string.ad_extend_tag));
                locationTagView.setBackgroundResource(R.drawable.adv_ic_promotion);
                locationTagView.setVisibility(VISIBLE);
            } else if(itemType == 3 && tagMode == 1) {
                locationTagView.setText(" " + getResources().getString(R.string.ad_hot_tag));
                locationTagView.setBackgroundResource(R.drawable.location_ic_hot);
                locationTagView.setVisibility(VISIBLE);
            } else {
                locationTagView.setVisibility(GONE);
            }
            if(this.showNo) {
                // For example, position 0 gives number 1; invalidate requests a redraw.
                itemNo = position + 1;
                this.invalidate();
            }
            // Expects radio.cover to be non-null.
            ImageHelper.ImageRequest request  = cacheListener != null ? cacheListener.getCoverImage(radio.cover.original.file) :new ImageHelper.ImageRequest(radio.cover.original.file);
            ImageHelper.display(coverView, request);
        }
    }

    /**
     * Static and single-threaded, so identity downloads from every row run one at a time, in
     * submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Identity icon cells are 20 dp square with a 4 dp right gap, converted to pixels.
     */
    private int cellSize = DisplayUtils.dpToPx(getContext(), 20f);
    private int cellMargin = DisplayUtils.dpToPx(getContext(), 4f);

    /**
     * Reuses existing children in order and appends new ImageViews when they run out; entries with
     * an empty url are skipped. index counts the reused children, and children from index up to
     * the original count are hidden afterwards.
     */
    private void bindIdentities(Radio radio) {
        int count = identitiesLayout.getChildCount();
        int size = radio.identities.size();
        int index = 0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PictureInfo identity = radio.identities.get(i);
                if (TextFormatUtils.isNullOrEmpty(identity.url)) {
                    continue;
                }
                ImageView view;
                if (index < count) {
                    view = (ImageView) identitiesLayout.getChildAt(index);
                    view.setVisibility(VISIBLE);
                    index++;
                } else {
                    view = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
                    params.rightMargin = cellMargin;
                    params.leftMargin = 0;
                    params.gravity = Gravity.BOTTOM;
                    identitiesLayout.addView(view, params);
                }

                // The cache file is named from the url by URLUtil.guessFileName, inside the cover
                // cache directory.
                File file = new File(AppComponents.getCoverCacheDir(), URLUtil.guessFileName(identity.url, null, null));
                view.setTag(identity.url);
                if (file.exists()) {
                    view.setImageURI(Uri.fromFile(file));
                } else {
                    String url = identity.url;
                    // Download and display happen off this thread through CoverDownloadTask.
                    executor.execute(new CoverDownloadTask(this, file, view, url));
                }
            }
        }
        for (int i = index; i < count; i++) {
            identitiesLayout.getChildAt(i).setVisibility(GONE);
        }
    }

    @Override
    public Context getObserverContext() {
        return context;
    }

    /**
     * Notifications on the registered keys are received but ignored.
     */
    @Override
    public final void onNotify(String className, Object object) {
    }


    /**
     * Keeps the cover square at the item's width. If the cover's measured size differs, its layout
     * params are set to the item width, e.g. 360 x 360 for a 360 px row. The item is then measured
     * again so the change takes effect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (coverView.getMeasuredWidth() != getMeasuredWidth() || coverView.getMeasuredHeight() != getMeasuredWidth()) {
            coverView.getLayoutParams().width = getMeasuredWidth();
            coverView.getLayoutParams().height = getMeasuredWidth();
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Lets the owner turn a cover file path into an ImageHelper request.
     */
    public interface CoverUrlProvider {
        ImageHelper.ImageRequest getCoverImage(String src);
    }
}
