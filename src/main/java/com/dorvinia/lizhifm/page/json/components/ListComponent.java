/*
 * Stacks child components vertically. parseJson builds the children from the "items" array, and
 * createView runs once to place each child's view in a vertical LinearLayout at full width and
 * wrap-content height, using that child's own margins.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

/** Its "items", components one under another. */
public class ListComponent extends BaseComponent {
    private LinearLayout view;

    public ListComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("items")) {
            BaseComponent.parseChildren(this.page, json.getJSONArray("items"), this);
        }
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new LinearLayout(this.page.getActivity());
            this.view.setOrientation(LinearLayout.VERTICAL);
            for (BaseComponent child : this.children) {
                // Children whose detachView returns null are left out and take no space.
                View childView = child.detachView();
                if (childView != null) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                    this.view.addView(childView, child.applyMargins(new LinearLayout.LayoutParams(-1, -2)));
                }
            }
        }
        return this.view;
    }
}
