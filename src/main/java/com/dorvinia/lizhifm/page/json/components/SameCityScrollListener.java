/*
 * Records an exposure event for each radio in the same-city list the first time it is mostly
 * visible. Checks run when scrolling stops and whenever the list reports its top item as first
 * visible. The set of already reported radio ids lives on the list component, so it outlasts
 * single callbacks and suppresses repeat events.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.analytics.sdk.EventTracker;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;

final class SameCityScrollListener implements AbsListView.OnScrollListener {
    final SameCityRadioListComponent listComponent;

    SameCityScrollListener(SameCityRadioListComponent component, Activity activity) {
        this.listComponent = component;
        this.activity = activity;
        this.firstVisibleItem = 0;
        this.visibleItemCount = 0;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // SCROLL_STATE_IDLE
        if (scrollState == 0) {
            reportExposure();
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // Reaching the top triggers a check without waiting for the scroll to settle.
        if (this.firstVisibleItem == 0) {
            reportExposure();
        }
    }

    // reports each visible radio once
    private void reportExposure() {
        String contains;
        if (listComponent.listView != null) {
            int childCount = listComponent.listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view1 = listComponent.listView.getChildAt(i);
                if (view1 instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) view1).getChildCount(); j++) {
                        View view2 = ((LinearLayout) view1).getChildAt(j);
                        if (view2 instanceof NormalRadioColumnListItem) {
                            NormalRadioColumnListItem item = (NormalRadioColumnListItem) view2;
                            contains = listComponent.exposedRadioIds.contains(item.getRadioId()) ? "true" : "false";
                            Logger.debug("ykss position = %s, radioId = %s ,i = %s j =%s , contains = %s", item.getPosition(), item.getRadioId(), i, j, contains);
                            if (!listComponent.exposedRadioIds.contains(item.getRadioId()) && DisplayUtils.isViewMostlyVisible(item)) {
                                listComponent.exposedRadioIds.add(item.getRadioId());
                                EventTracker.onEvent(activity, "EVENT_CITY_EXPOSURE", Analytics.cityEventLabel(item.getRadioId(), item.getPage(), item.getPosition(), listComponent.location.city, listComponent.location.province, listComponent.location.district));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Values from the latest onScroll call.
     */
    int firstVisibleItem;

    int visibleItemCount;

    final Activity activity;

}
