/*
 * Click handler for one tag in a tag group. A positive pageId opens that JSON page, titled with
 * the tag name. Otherwise a positive tagId opens the radio list for that tag, with a navigation
 * source derived from the page's source title. Both paths record a module click with the group
 * title and tag name. A tag with neither id set does nothing.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;
import android.view.View;

import com.analytics.sdk.EventTracker;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.activities.fm.FMRadioListActivity;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

final class TagClickListener implements View.OnClickListener {
    final TagGroupComponent component;

    final TagGroupComponent.TagItem item;

    final Activity activity;

    TagClickListener(TagGroupComponent component, TagGroupComponent.TagItem item, Activity activity) {
        this.component = component;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Checked first, so a tag carrying both ids opens the page, not the radio list.
        if (this.item.pageId > 0) {
            EventTracker.onEvent(this.activity, "EVENT_FINDER_MODULE_CLICK", Analytics.moduleClickLabel(this.component.page.getSourceTitle(), this.component.getType(), this.component.title, this.item.tagName));
            this.component.page.startActivity(PageActivity.createIntent(this.component.page.getActivity(), this.item.pageId, this.item.tagName));
        } else if (this.item.tagId > 0L) {
            EventTracker.onEvent(this.activity, "EVENT_FINDER_MODULE_CLICK", Analytics.moduleClickLabel(this.component.page.getSourceTitle(), this.component.getType(), this.component.title, this.item.tagName));
            this.component.page.startActivity(FMRadioListActivity.createIntent(this.activity, 5, this.item.tagName, this.item.tagId, 0, Action.resolveNavSource(this.component.page.getSourceTitle())));
            Logger.debug("yks radioGroupModel click name = %s ActionTitle = %s navsource = ", new Object[]{this.item.tagName, this.component.page.getSourceTitle(), Integer.valueOf(Action.resolveNavSource(this.component.page.getSourceTitle()))});
        }
    }

}
