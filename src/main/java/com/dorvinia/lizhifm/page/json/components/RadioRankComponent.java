/*
 * Shows a titled radio ranking card on a JSON page. parseJson reads the card's id, page id, name
 * and radio list. createView builds the card once, fills its three ranking slots only when exactly
 * three radios were parsed, and hands card clicks to RadioRankClickListener. The card registers as
 * a page exposure observer in accept and removes itself in onRelease. No record of past reports is
 * kept, so each updateExposure call that finds the card mostly visible logs one exposure event.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.page.ExposureObserver;
import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.GeneralTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioRankComponent extends BaseComponent implements ExposureObserver {
    private View rootView;
    long id;
    int pageId;
    String name;
    private Radio[] radios = new Radio[0];

    public RadioRankComponent() {
        super(null);
    }

    @Override
    protected final void accept(PageFragment jsonPage) {
        // This registration is what makes the page call updateExposure; onRelease undoes it.
        jsonPage.addExposureObserver(this);
    }

    @Override
    protected final void onRelease() {
        this.page.removeExposureObserver(this);
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("id")) {
            this.id = json.getLong("id");
        }
        if (json.has("pageId")) {
            this.pageId = json.getInt("pageId");
        }
        if (json.has("name")) {
            this.name = json.getString("name");
        }
        if (json.has("items")) {
            JSONArray radioArray = json.getJSONArray("items");
            if (radioArray.length() > 0) {
                // The array is replaced only by a non-empty list. Otherwise the zero-length
                // default stays, and the ranking layout is not inflated.
                this.radios = new Radio[radioArray.length()];
                for (int i = 0; i < radioArray.length(); i++) {
                    this.radios[i] = Radio.fromJson(radioArray.getJSONObject(i));
                }
            }
        }
    }

    @Override
    public final View createView() {
        // The view is built once, so later parses do not change what is shown.
        if (this.rootView != null) {
            return this.rootView;
        }
        Activity activity = this.page.getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.rootView = inflater.inflate(R.layout.view_component, null);
        RelativeLayout container = (RelativeLayout) this.rootView.findViewById(R.id.content_container);
        ((GeneralTitleView) this.rootView.findViewById(R.id.general_title)).setTitle(this.name);
        container.setBackgroundColor(activity.getResources().getColor(R.color.color_f7f4e9));
        // Any count other than three leaves the card with only its title and background. With
        // three radios, the first shows its cover, and each radio's waveband is prefixed with
        // "FM".
        if (this.radios.length == 3) {
            inflater.inflate(R.layout.view_radio_rank_list, container);
            ImageLoader.getInstance().displayImage(this.radios[0].cover.original.file, (ImageView) container.findViewById(R.id.radio_rank_cover), AppComponents.radioCoverOptions);
            ((TextView) container.findViewById(R.id.radio_rank_one_name)).setText(this.radios[0].name);
            ((TextView) container.findViewById(R.id.radio_rank_one_waveband)).setText("FM" + this.radios[0].waveband);
            ((TextView) container.findViewById(R.id.radio_rank_two_name)).setText(this.radios[1].name);
            ((TextView) container.findViewById(R.id.radio_rank_two_waveband)).setText("FM" + this.radios[1].waveband);
            ((TextView) container.findViewById(R.id.radio_rank_three_name)).setText(this.radios[2].name);
            ((TextView) container.findViewById(R.id.radio_rank_three_waveband)).setText("FM" + this.radios[2].waveband);
        }
        // The whole card takes one click listener, not one per radio.
        this.rootView.setOnClickListener(new RadioRankClickListener(this));
        return this.rootView;
    }

    @Override
    public final void updateExposure() {
        // The check runs on every page exposure pass, so a card that stays visible is reported
        // once per pass.
        if (DisplayUtils.isViewMostlyVisible(this.rootView)) {
            EventAgent.onEventValue(this.page.getActivity(), "EVENT_FINDER_MODULE_EXPOSURE", Analytics.buildFinderModuleEvent(this.page.getSourceTitle(), getType(), this.name, this.id, this.position), 1);
        }
    }
}
