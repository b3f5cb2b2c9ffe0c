/*
 * Turns a banner entry of a JSON page into an auto-scrolling BannerView. After parseJson reads the
 * banner's settings and child items, accept registers it with the page for six lifecycle and
 * exposure callbacks, and onRelease removes all six. Hide, stop and pause stop the scrolling,
 * while resume and show restart it. updateExposure passes the view's visibility to the banner.
 * Every callback checks whether the view exists, so a callback that arrives before createView has
 * built it does nothing.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.page.ExposureObserver;
import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.BannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerComponent extends BaseComponent implements ExposureObserver, PageFragment.HideListener,
        PageFragment.PauseListener, PageFragment.ResumeListener, PageFragment.StopListener, PageFragment.ShowListener {
    /**
     * Height-to-width ratio from the JSON. When it is above zero, applyMargins derives the view
     * height from it; otherwise the height in the layout params is left as it was.
     */
    private double aspect;
    private double interval;
    private boolean loop;
    private BannerView bannerView;

    public BannerComponent() {
        super(null);
        this.marginTop = 12;
    }

    @Override
    protected final void accept(PageFragment jsonPage) {
        // The hide and stop lists are filled through the static addListener and not through add
        // methods, so onRelease removes from those same two lists directly.
        jsonPage.addResumeListener(this);
        jsonPage.addPauseListener(this);
        PageFragment.addListener(jsonPage.hideListeners, this);
        PageFragment.addListener(jsonPage.stopListeners, this);
        jsonPage.addShowListener(this);
        jsonPage.addExposureObserver(this);
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("aspect")) {
            this.aspect = json.getDouble("aspect");
        }
        if (json.has("interval")) {
            this.interval = json.getDouble("interval");
        }
        if (json.has("loop")) {
            this.loop = json.getBoolean("loop");
        }
        if (json.has("items")) {
            BaseComponent.parseChildren(this.page, json.getJSONArray("items"), this);
        }
        // Any parsed child that is an ExposureObserver is taken off the page's observer list. The
        // page then sends exposure to the banner, which judges it through its own view.
        if (this.children.size() > 0) {
            for (BaseComponent childComponent : this.children) {
                if (childComponent instanceof ExposureObserver) {
                    this.page.removeExposureObserver((ExposureObserver) childComponent);
                }
            }
        }
    }

    @Override
    public final void onHide() {
        if (this.bannerView != null) {
            this.bannerView.stopAutoScroll();
        }
    }

    @Override
    protected final void onRelease() {
        if (this.bannerView != null) {
            this.bannerView.stopAutoScroll();
        }
        this.page.stopListeners.remove(this);
        this.page.removePauseListener(this);
        this.page.hideListeners.remove(this);
        this.page.removeResumeListener(this);
        this.page.removeShowListener(this);
        this.page.removeExposureObserver(this);
    }

    @Override
    public final void onStop() {
        if (this.bannerView != null) {
            this.bannerView.stopAutoScroll();
        }
    }

    @Override
    public final void onPause() {
        if (this.bannerView != null) {
            this.bannerView.stopAutoScroll();
        }
    }

    @Override
    public final ViewGroup.MarginLayoutParams applyMargins(ViewGroup.MarginLayoutParams lp) {
        if (this.aspect > 0.0d) {
            // The usable width is the screen width minus the side margins converted from dp. For
            // example, a 1080 px screen with margins worth 48 px and an aspect of 0.5 gives a
            // height of (1080 − 48) × 0.5 = 516.
            lp.height = (int) ((DisplayUtils.getScreenWidth(this.page.getActivity()) - DisplayUtils.dpToPx(this.page.getActivity(), this.marginLeft + this.marginRight)) * this.aspect);
        }
        return super.applyMargins(lp);
    }

    @Override
    public final View createView() {
        // The view is built only once, so later calls return the same BannerView with the settings
        // it was first built with.
        if (this.bannerView == null) {
            this.bannerView = new BannerView(this.page.getActivity(), this, this.aspect, this.interval, this.loop);
        }
        return this.bannerView;
    }

    @Override
    public final void onResume() {
        if (this.bannerView != null) {
            this.bannerView.startAutoScroll();
        }
    }

    @Override
    public final void updateExposure() {
        if (this.bannerView != null) {
            this.bannerView.setIsExposed(DisplayUtils.isViewMostlyVisible(this.bannerView));
        }
    }

    @Override
    public final void onShow() {
        if (this.bannerView != null) {
            this.bannerView.startAutoScroll();
        }
    }
}
