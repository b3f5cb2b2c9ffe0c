/*
 * Parses an icon url and a text, then builds a horizontal row with a 40 dp icon and a text beside
 * it. A tap anywhere on the row goes to ComponentClickListener. The view is built once and reused.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** An entrance ("entrance"): an icon ("url") beside a line of text ("text"); a tap runs its action. */
public class EntranceComponent extends BaseComponent {
    private String url;
    private String text;
    private LinearLayout view;

    public EntranceComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Absent keys leave the field null.
        if (json.has("url")) {
            this.url = json.getString("url");
        }
        if (json.has("text")) {
            this.text = json.getString("text");
        }
    }

    @Override
    protected final View createView() {
        // Built on the first call only; later calls return the same row, with the values it was
        // built from.
        if (this.view == null) {
            this.view = new LinearLayout(this.page.getActivity());
            // A 40 dp square converted to pixels; at a density of 2.0 this is 80 px.
            int size = DisplayUtils.dpToPx(this.page.getActivity(), 40);
            ImageView icon = new ImageView(this.page.getActivity());
            // Without a url the icon stays blank, but it still takes its 40 dp place.
            if (this.url != null) {
                ImageLoader.getInstance().displayImage(this.url, icon);
            }
            this.view.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView textView = new TextView(this.page.getActivity());
            // A null text leaves the TextView empty.
            textView.setText(this.text);
            this.view.addView(textView);
            // The listener sits on the row, so a tap on the icon or on the text both run the
            // action.
            this.view.setOnClickListener(new ComponentClickListener(this));
        }
        return this.view;
    }
}
