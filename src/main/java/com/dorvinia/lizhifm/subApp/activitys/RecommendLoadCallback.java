/*
 * Runs when the recommend loader reports new data. It reads the cached JSON, turns each "reclist"
 * entry into an app item and sets a new adapter on the points page's list. The activity becomes
 * the adapter's listener for open and install taps.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.widget.ListView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.subApp.adapters.GainPointAdapter;
import com.dorvinia.lizhifm.subApp.models.SubAppItem;
import com.dorvinia.lizhifm.subApp.promo.RecommendLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/** A freshly fetched list of recommended apps is shown on the points page. */
final class RecommendLoadCallback implements RecommendLoader.RecommendCallback {
    private final SubGainPointsActivity activity;

    RecommendLoadCallback(SubGainPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecommendLoaded() {
        JSONObject json = RecommendLoader.readCache();
        // With no cache, or a page already closing, the list is left as it was.
        if (json == null || activity.isFinishing()) {
            return;
        }
        GainPointAdapter adapter = new GainPointAdapter(activity);
        adapter.listener = activity;
        try {
            JSONArray array = json.getJSONArray("reclist");
            for (int i = 0; i < array.length(); i++) {
                SubAppItem item = SubAppItem.fromJson(array.getJSONObject(i));
                // Entries without a package name come back null and are skipped.
                if (item != null) {
                    adapter.items.add(item);
                }
            }
        } catch (Exception e) {
            // A malformed entry stops the parsing, but the items read before it are still shown.
            Logger.logException(e);
        }
        ((ListView) activity.findViewById(R.id.sub_gain_point_listview)).setAdapter(adapter);
    }
}
