/*
 * Adapter over an internal list of radio ids that only grows: each page is added with addRadioIds,
 * and each row is bound by its radio id alone.
 */
package com.dorvinia.lizhifm.subApp.templates.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.subApp.templates.views.RadioListItemView;

import java.util.ArrayList;
import java.util.List;

/** Radios by id, as template-13 tiles read from the storage; an item's id is its radio's. */
public final class RadioListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Long> radioIds = new ArrayList<Long>();

    public RadioListAdapter(Context context) {
        this.context = context;
    }

    public void addRadioIds(List<Long> ids) {
        // Appends without removing duplicates, so an id that arrives twice shows twice; the list
        // view is notified at once.
        radioIds.addAll(ids);
        notifyDataSetChanged();
    }

    public List<Long> getRadioIds() {
        // Returns the live list rather than a copy, so changes made through it bypass
        // notifyDataSetChanged.
        return radioIds;
    }

    @Override
    public int getCount() {
        return radioIds.size();
    }

    @Override
    public Long getItem(int position) {
        return radioIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return radioIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioListItemView view = convertView instanceof RadioListItemView ? (RadioListItemView) convertView
                : new RadioListItemView(context);
        view.setRadioId(getItem(position));
        return view;
    }
}
