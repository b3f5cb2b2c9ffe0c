/*
 * Records a module click for the search box, with no title, index -1 and the component's position,
 * then opens the search screen.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;

import com.analytics.sdk.EventTracker;
import com.dorvinia.lizhifm.Analytics;

final class SearchClickListener implements View.OnClickListener {
    final SearchComponent component;

    SearchClickListener(SearchComponent component) {
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.onEvent(component.page.getActivity(), "EVENT_FINDER_MODULE_CLICK", Analytics.moduleClickLabel(component.page.getSourceTitle(), component.getType(), null, -1, component.position));
        component.openSearch();
    }

}
