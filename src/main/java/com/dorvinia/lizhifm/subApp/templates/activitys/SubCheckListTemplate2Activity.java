/*
 * Sets up a two-column pull grid over a RadioListAdapter and leaves loading to the
 * PagedRadioListBaseActivity base class, which receives the grid's pull events.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.subApp.templates.adapters.RadioListAdapter;
import com.dorvinia.lizhifm.subApp.views.PullUpRefreshPullDownLoadingListGrid;

/**
 * Check-list template 2: the sub app's radios two to a row, paged as the list reaches its end and
 * refreshed when pulled down; a radio opens its page.
 */
public class SubCheckListTemplate2Activity extends PagedRadioListBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aa_check_list_template2_activity, false);
        PullUpRefreshPullDownLoadingListGrid grid = (PullUpRefreshPullDownLoadingListGrid) findViewById(R.id.list_view);
        adapter = new RadioListAdapter(this);
        pullView = grid;
        grid.setRowCount(2);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new CheckList2ItemClickListener(this));
        grid.setOnPullListener(this);
        // Loading starts only after the adapter, pullView and the pull listener are all in place.
        startLoading();
    }
}
