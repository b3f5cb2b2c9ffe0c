/*
 * Turns each item of "items" into a Live record, saves it in the shared live storage under its id,
 * and remembers the ids in order. createView later builds one LiveItemView per remembered id,
 * bound by that id, so the storage write is what carries the data from parsing to display.
 * parseJson must therefore run before the view is first created.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.model.Live;
import com.dorvinia.lizhifm.views.LiveItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live shows of a page ("liveProgram"): its items (id, name, state, startTime, endTime in ms,
 * url of the stream, cover) are kept in the live storage and shown a row each; a row opens its live.
 */
public class LiveProgramComponent extends BaseComponent {
    /**
     * Ids are kept in arrival order, and duplicates are kept too, so a repeated id gives two rows.
     */
    private final List<Long> liveIds = new ArrayList<Long>();
    private LinearLayout view;

    public LiveProgramComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        JSONArray items = json.optJSONArray("items");
        // A missing or non-array "items" gives null, and then the loop does nothing.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Live live = new Live();
            live.name = item.optString("name");
            live.state = item.optInt("state");
            live.startTime = item.optLong("startTime");
            live.endTime = item.optLong("endTime");
            // With a null fallback, a missing url stays null rather than becoming text.
            live.url = item.optString("url", null);
            if (item.has("cover")) {
                live.cover = Cover.fromJson(item.getJSONObject("cover"));
            }
            // getLong throws if "id" is absent, which stops the parse; items before it are already
            // saved.
            AppComponents.getStorage().liveStorage.saveLive(item.getLong("id"), live);
            liveIds.add(item.getLong("id"));
        }
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new LinearLayout(this.page.getActivity());
            this.view.setOrientation(LinearLayout.VERTICAL);
            for (Long id : liveIds) {
                LiveItemView item = new LiveItemView(this.page.getActivity());
                item.bind(id, null);
                this.view.addView(item);
            }
        }
        return this.view;
    }
}
