/*
 * Click listener bound to a RadioRankComponent. On a tap it opens a PageActivity with the
 * component's pageId and name, both read at the moment of the click.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;

import com.dorvinia.lizhifm.page.json.PageActivity;

/** Opens the whole rank, the page the module names, when the module is tapped. */
final class RadioRankClickListener implements View.OnClickListener {
    final RadioRankComponent component;

    RadioRankClickListener(RadioRankComponent component) {
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        // A pageId of zero or less means there is no page to open, so the tap does nothing.
        if (component.pageId > 0) {
            component.page.startActivity(PageActivity.createIntent(component.page.getActivity(), component.pageId, component.name));
        }
    }
}
