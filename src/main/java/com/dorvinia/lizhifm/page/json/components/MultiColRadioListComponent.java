/*
 * Reads an optional title and an array of radios, then builds its view once from a shared layout.
 * The title goes in the title view, and PageViewBuilder.fillRadioGrid lays the radios out in three
 * columns across the width left after the margins. The grid reports taps back through onItemClick,
 * which opens the radio's info screen.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.page.json.view.PageViewBuilder;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.GeneralTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Radios ("items") in a grid of three columns under a title ("name"); a tap opens the radio. */
public class MultiColRadioListComponent extends BaseComponent implements PageViewBuilder.OnItemClickListener {
    private String name;
    /**
     * Starts as an empty array, so a component without "items" draws an empty grid instead of
     * meeting null.
     */
    private Radio[] radios = new Radio[0];
    private View rootView;

    public MultiColRadioListComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("name")) {
            this.name = json.getString("name");
        }
        if (json.has("items")) {
            JSONArray items = json.getJSONArray("items");
            this.radios = new Radio[items.length()];
            for (int i = 0; i < items.length(); i++) {
                this.radios[i] = Radio.fromJson(items.getJSONObject(i));
            }
        }
    }

    @Override
    protected final View createView() {
        if (this.rootView == null) {
            Activity activity = this.page.getActivity();
            this.rootView = LayoutInflater.from(activity).inflate(R.layout.view_component, null);
            ((GeneralTitleView) this.rootView.findViewById(R.id.general_title)).setTitle(this.name);
            RelativeLayout container = (RelativeLayout) this.rootView.findViewById(R.id.content_container);
            // Width in pixels is the screen width minus both margins; the margins are kept in dp
            // and converted together. For example, a 1080 px screen whose 32 dp of margins convert
            // to 96 px leaves 984 px for the grid.
            int width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, this.marginLeft + this.marginRight);
            // Three columns with an 8 dp gap converted to pixels; this component receives the item
            // clicks, and the last argument is passed as null.
            PageViewBuilder.fillRadioGrid(activity, 3, DisplayUtils.dpToPx(activity, 8), width, this.radios, container, this, null);
        }
        return this.rootView;
    }

    @Override
    public final void onItemClick(long radioId, int position) {
        // radioId comes from the tapped grid cell; position is not used here.
        this.page.startActivity(FMInfoActivity.createIntent(this.page.getActivity(), radioId));
    }
}
