/*
 * The shared tap handler for components. It starts the component's action, if it has one, and
 * passes the page's title as the source.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;

/** Runs a component's action when its view is tapped. */
public final class ComponentClickListener implements View.OnClickListener {
    final BaseComponent component;

    public ComponentClickListener(BaseComponent component) {
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        // A component without an action ignores taps. getAction is called twice, so both calls
        // must return the same action.
        if (component.getAction() != null) {
            component.getAction().start(view.getContext(), component.page.getSourceTitle());
        }
    }
}
