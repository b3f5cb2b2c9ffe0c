/*
 * Drives paging and ad exposure for the program list of a RadioProgramsFragment. Scrolling down
 * near the end calls loadMore, and coming to rest notifies the fragment and reports the header ad
 * while it is still on screen. Starting a drag notifies the fragment and cancels its pending task.
 * The layout manager is assumed to be a LinearLayoutManager.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.ProgramListHeaderView;
import com.dorvinia.lizhifm.views.WeMediaAdImageView;

final class FmScrollListener extends RecyclerView.OnScrollListener {
    final RadioProgramsFragment owner;

     FmScrollListener(RadioProgramsFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        //判断当前是否在加载数据，如果不是则开始下一个加载进程
        if (!owner.isLastPage && !owner.isLoading
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >=
                recyclerView.getLayoutManager().getItemCount() - 2
                && dy > 0) {
            owner.loadMore();
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        //新状态为停止滑动状态
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RadioProgramsFragment.onScrollIdle(owner);
            if (recyclerView != null) {
                // The exposure check runs only when the header, at position 0, is the first
                // visible item.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    if (owner.headerView != null) {
                        ProgramListHeaderView headerView = owner.headerView;
                        // getDecoratedTop is negative once the header scrolls up, so scrollY is
                        // how far it has moved off screen. For example, a header 120px up gives
                        // scrollY 120, and the ad is reported only if its bottom is below 120.
                        int scrollY = -((LinearLayoutManager) recyclerView.getLayoutManager()).getDecoratedTop(
                                owner.headerView);
                        View childAt = headerView.getChildAt(0);
                        // 头部的广告图可见且未完全滑出时上报曝光
                        if (childAt instanceof WeMediaAdImageView) {
                            WeMediaAdImageView adView = (WeMediaAdImageView) childAt;
                            if (adView.getVisibility() == View.VISIBLE) {
                                Logger.error("tomo WeMediaAdImageView exposed scrollY = %s, getBottom = %s",
                                        scrollY, adView.getBottom());
                                if (scrollY < adView.getBottom()) {
                                    adView.getAction().report();
                                    // The analytics event is sent only for ads with exposureType
                                    // 1; the exposure is reported for every visible ad.
                                    if (adView.ad.exposureType == 1) {
                                        Analytics.onEventValue(adView.getContext(), "EVENT_RADIO_AD_EXPOSURE",
                                                com.dorvinia.lizhifm.Analytics.adExposureLabel(adView.ad.extra, adView.ad.adId), 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //新状态为拖动状态
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // On a drag, the fragment is notified and then the pending task is removed from its
            // handler.
            if (owner.hasPendingTask) {
                RadioProgramsFragment.onDragStarted(owner);
                owner.handler.removeCallbacks(owner.pendingTask);
            }
        }
    }
}
