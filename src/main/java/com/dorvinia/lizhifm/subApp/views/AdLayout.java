/*
 * Ad banner that shows one of two images depending on whether the companion app, whose package
 * name comes from SubAppSession, is installed. When it is installed, a pushed ad image is shown;
 * when it is not, a static ad image from config storage is shown. updateAdView picks the mode and
 * records it in isPushAdShowing, and onClick acts on that recorded mode. The child views are
 * looked up only in onFinishInflate, so the layout must come from XML and setPushApp must not run
 * before inflation finishes.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;
import com.dorvinia.lizhifm.subApp.model.PushAdModel;
import com.dorvinia.lizhifm.subApp.session.SubAppSession;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class AdLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView pushAdImage;

    private View staticAdLayout;
    private ImageView staticAdImage;

    /**
     * Written only by updateAdView and read by onClick to choose what a tap does. A click
     * therefore follows the mode chosen at the last update, not the current install state.
     */
    private boolean isPushAdShowing;
    private PushAdModel pushAdModel;

    public AdLayout(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }


    /**
     * 更新副app信息
     *
     * @param pushAd
     */
    public void setPushApp(PushAdModel pushAd) {
        // A null model is allowed; in push mode it simply hides the push image.
        this.pushAdModel = pushAd;
        updateAdView();
    }

    private void updateAdView() {
        // The install check runs on each update, that is, after inflation and on each setPushApp
        // call. Installing or removing the app later does not change the view until one of these
        // runs again.
        boolean isSubAppInstalled = ApkUtils.isAppInstalled(SubAppSession.getSubAppPackageName());
        if (isSubAppInstalled) {
            // 展示PUSH
            isPushAdShowing = true;
            staticAdLayout.setVisibility(View.GONE);
            if (this.pushAdModel != null) {
                pushAdImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(pushAdModel.imageUrl, pushAdImage);
            } else {
                pushAdImage.setVisibility(View.GONE);
            }
        } else {
            // 展示返图
            isPushAdShowing = false;
            pushAdImage.setVisibility(View.GONE);
            staticAdLayout.setVisibility(View.VISIBLE);
            // 加载图片
            String imageUrl = AppComponents.getStorage().configStorage.getValue(
                    1010);
            // An empty URL skips loading and leaves the static image as it was.
            if (!TextFormatUtils.isEmptyText(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, staticAdImage);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pushAdImage = (ImageView) findViewById(R.id.sub_push_ad_img);
        staticAdLayout = findViewById(R.id.sub_static_ad_layout);
        staticAdImage = (ImageView) findViewById(R.id.ad_img);

        // pushAdModel is normally still null here because setPushApp needs the child views, so
        // push mode starts with its image hidden.
        updateAdView();
    }

    @Override
    public void onClick(View v) {
        if (isPushAdShowing) {
            // 去福图或者是应用市场
            if (pushAdModel != null) {
                BaseActivity activity = (BaseActivity) getContext();
                if (activity != null) {
                    // The advertised app is launched if it is present; otherwise the market page
                    // is opened with its download URL.
                    if (ApkUtils.isAppInstalled(pushAdModel.packageName)) {
                        ApkUtils.launchApp(activity, pushAdModel.packageName);
                    } else {
                        activity.openAppMarket(pushAdModel.packageName, pushAdModel.downloadUrl);
                    }
                }
            }
        } else {
            // 跳转到副APP应用市场介绍
            ApkUtils.showInstallPrompt((BaseActivity) getContext());
            com.k.a.a_2.d(getContext(), "click_ad_static");
        }
    }
}
