/*
 * Adapter that lays a flat list of radio ids out two to a row, building a new CheckListItemModel
 * for each row whenever one is requested.
 */
package com.dorvinia.lizhifm.subApp.templates.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.subApp.templates.model.checklist.CheckListItemModel;
import com.dorvinia.lizhifm.subApp.templates.views.CheckListItemView;

import java.util.List;

/** Radios two to a row, as check-list rows; a row's id is its first radio's. */
public final class CheckListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Long> radioIds;

    public CheckListAdapter(Context context, List<Long> radioIds) {
        this.context = context;
        // The list is kept by reference, so ids the caller adds later appear after the next
        // notify.
        this.radioIds = radioIds;
    }

    @Override
    public int getCount() {
        // Rounds up: 5 ids give (5+1)/2 = 3 rows, the last with only one radio; an empty list
        // gives 0 rows.
        return (radioIds.size() + 1) / 2;
    }

    @Override
    public CheckListItemModel getItem(int position) {
        CheckListItemModel model = new CheckListItemModel();
        int second = position * 2 + 1;
        // For 5 ids, row 2 reads indices 4 and 5; index 5 is past the end, so the second slot gets
        // 0, which marks it empty.
        model.radioIds = new long[]{radioIds.get(position * 2), second < radioIds.size() ? radioIds.get(second) : 0};
        return model;
    }

    @Override
    public long getItemId(int position) {
        return radioIds.get(position * 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckListItemView view = convertView instanceof CheckListItemView ? (CheckListItemView) convertView
                : new CheckListItemView(context);
        view.setItemModel(getItem(position));
        return view;
    }
}
