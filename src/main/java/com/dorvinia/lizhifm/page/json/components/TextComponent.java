/*
 * Shows the optional "text" string in a TextView built once, and passes taps to a
 * ComponentClickListener made for this component.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** A line of text ("text"); a tap runs its action. */
public class TextComponent extends BaseComponent {
    private String text;
    private TextView view;

    public TextComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("text")) {
            this.text = json.getString("text");
        }
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new TextView(this.page.getActivity());
            // If "text" was absent, text is null and the view shows nothing.
            this.view.setText(this.text);
            // One listener per view, created with the view and never replaced.
            this.view.setOnClickListener(new ComponentClickListener(this));
        }
        return this.view;
    }
}
