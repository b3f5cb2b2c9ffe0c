/*
 * Builds the check-list screen from a single read of the first 20 platform radio ids, and feeds
 * those ids to both the cover header and the paired-row adapter. It then sends one info request
 * per radio to the server. It also observes the radio update key and redraws the rows when that
 * key fires. The observer added in onCreate is removed in onDestroy, so a finished activity is not
 * notified.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.os.Bundle;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.subApp.templates.adapters.CheckListAdapter;
import com.dorvinia.lizhifm.subApp.templates.views.ThreeCoverHeaderView;

import java.util.List;

/**
 * Check-list template 1: the sub app's radios (up to 20), the first three as large covers above
 * all of them two to a row. A cover plays its radio and opens a play page, a row opens its radio's
 * page; the radios' details are asked of the server.
 */
public class SubCheckListTemplate1Activity extends SubRadioListBaseActivity {
    CheckListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_check_list_template1_activity);
        List<Long> radioIds = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, 20);
        ThreeCoverHeaderView header = (ThreeCoverHeaderView) findViewById(R.id.check_list_header);
        // addAll copies the ids into the header's own list, while the adapter keeps this list
        // itself.
        header.radioIds.addAll(radioIds);
        header.refreshCovers();
        adapter = new CheckListAdapter(this, radioIds);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CheckList1ItemClickListener(this));
        AppComponents.getNotificationCenter().addObserver("radio_update_key", this);
        for (long radioId : radioIds) {
            // Up to 20 requests go out at once; the rows are redrawn when radio_update_key fires,
            // not when these scenes end.
            AppComponents.getNetSceneQueue().send(new RadioInfoScene(radioId, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppComponents.getNotificationCenter().removeObserver("radio_update_key", this);
    }

    @Override
    public void onNotify(String key, Object values) {
        super.onNotify(key, values);
        if ("radio_update_key".equals(key)) {
            // Only the rows are redrawn on an update; the header covers are not refreshed again.
            adapter.notifyDataSetChanged();
        }
    }
}
