/*
 * Opens the detail screen of a radio tapped in the same-city list. It also records a click event
 * carrying the radio's place in the list and the component's city, province and district.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.analytics.sdk.EventTracker;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;

final class SameCityItemClickListener implements AdapterView.OnItemClickListener {
    final SameCityRadioListComponent listComponent;

    SameCityItemClickListener(SameCityRadioListComponent component, Activity activity) {
        this.listComponent = component;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps on rows of any other view type are ignored.
        if (view instanceof NormalRadioColumnListItem) {
            NormalRadioColumnListItem item = (NormalRadioColumnListItem) view;
            Logger.debug("yks view = %s, position = %s , id = %s", view, position, id);
            long radioId = item.getRadioId();
            int source = FMInfoActivity.SOURCE_FINDER;
            activity.startActivity(FMInfoActivity.createIntent(activity, radioId, source, null));
            // Header rows are counted in the adapter position, so they are subtracted here. With
            // one header, tapping position 23 gives list position 22, while the page index uses
            // the raw position: 23 / 10 = 2.
            int listPosition = position - listComponent.listView.getHeaderViewsCount();
            // page index, ten radios per page
            String analytics = Analytics.cityEventLabel(radioId, position / 10, listPosition, listComponent.location.city, listComponent.location.province, listComponent.location.district);
            EventTracker.onEvent(activity, "EVENT_CITY_CLICK", analytics);
            // Applied right after startActivity so the transition affects the screen just opened.
            activity.overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
        }
    }


    final Activity activity;

}
