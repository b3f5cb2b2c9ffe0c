/*
 * Shows up to two radio covers side by side for one checklist row and opens a radio's playback
 * page when a cover is tapped. setItemModel stores the model and fills the two image slots from
 * radioIds, looking each radio up in the app's radio storage. The click listeners created in the
 * constructor later go back through openRadio. Both paths read mItemModel, so a tap acts on the
 * model that was set most recently.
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
import com.dorvinia.lizhifm.subApp.templates.activitys.SubCheckVicePlayControl4;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubRadioListBaseActivity;
import com.dorvinia.lizhifm.subApp.templates.model.checklist.CheckListItemModel;
import com.dorvinia.lizhifm.util.TextFormatUtils;

/**
 * 有序的固定大小大小数码电台列表
 */
public final class CheckListItemView extends LinearLayout {

    /**
     * Set by setItemModel. It is null until then, and while it is null openRadio does nothing.
     */
    CheckListItemModel mItemModel;
    /**
     * Fixed at two slots, so setItemModel fills at most the first two entries of radioIds and
     * ignores any further ids.
     */
    private ImageView[] mImageViews = new ImageView[2];
    /**
     * Kept for openRadio, which casts it to the activity that starts the playback page.
     */
    Context context;

    public CheckListItemView(Context context) {
        this(context, null);
    }

    public CheckListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context,
                R.layout.aa_check_list_template4_item, this);
        // 初始化imageviews
        mImageViews[0] = (ImageView) findViewById(R.id.img1);
        mImageViews[1] = (ImageView) findViewById(R.id.img2);
        mImageViews[0].setOnClickListener(new FirstImageClickListener(this));
        mImageViews[1].setOnClickListener(new SecondImageClickListener(this));
    }

    /**
     * 打开第index个电台的播放页
     */
    static void openRadio(CheckListItemView view, int index) {
        // Only the upper bound is checked here, so the caller must pass a non-negative index. If
        // the model is missing or has too few ids, the tap is ignored.
        if (view.mItemModel != null && view.mItemModel.radioIds.length > index) {
            Radio radio = AppComponents.getStorage().radioStorage.getRadio(view.mItemModel.radioIds[index]);
            if (radio != null) {
                // The cast assumes the view was created with a SubRadioListBaseActivity context;
                // any other context throws ClassCastException here.
                SubRadioListBaseActivity activity = (SubRadioListBaseActivity) view.context;
                if (activity != null) {
                    SubRadioListBaseActivity.playRadioProgram(radio.id);
                    activity.startActivity(SubCheckVicePlayControl4.intentFor(activity, radio.id));
                }
            }
        }
    }

    /**
     * mItemModel属性的setter方法,其中会刷新数据向
     *
     * @param itemModel
     */
    public final void setItemModel(CheckListItemModel itemModel) {
        this.mItemModel = itemModel;
        if (mItemModel != null) {
            // Bounded by both lengths. With a single id only slot 0 is touched, and slot 1 keeps
            // the visibility and image it had from an earlier model. A null model leaves both
            // slots as they were.
            for (int i = 0; i < mItemModel.radioIds.length && i < mImageViews.length; i++) {
                long radioId = mItemModel.radioIds[i];
                ImageView img = mImageViews[i];
                // A non-positive id marks an empty position. The slot is removed from layout with
                // GONE rather than left as blank space.
                if (radioId <= 0) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setVisibility(View.VISIBLE);
                    // 加载图片
                    Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
                    // If the radio is not in storage or has no non-empty thumbnail URL, the slot
                    // stays visible with its current image and nothing is loaded.
                    if (radio != null) {
                        if (radio.cover != null && radio.cover.thumb != null) {
                            String url = radio.cover.thumb.file;
                            if (!TextFormatUtils.isEmptyText(url)) {
                                ImageLoader.getInstance().displayImage(url, img);
                            }
                        }
                    }
                }
            }
        }
    }
}
