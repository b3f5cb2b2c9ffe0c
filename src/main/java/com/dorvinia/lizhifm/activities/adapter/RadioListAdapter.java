/*
 * Holds no list of its own: every call looks up RadioListScene.radioIds by the current key. The
 * rows therefore follow whatever that shared map holds now, and setKey switches to another list.
 * After either changes, the list view needs notifyDataSetChanged to redraw.
 */
package com.dorvinia.lizhifm.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.network.scene.RadioListScene;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;

import java.util.List;

/** The radios of a page component's list, by the list's key, ten a page; an item's id is its radio id. */
public class RadioListAdapter extends BaseAdapter {
    private final Context context;
    private String key;

    public RadioListAdapter(Context context) {
        this.context = context;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private List<Long> radioIds() {
        return key == null ? null : RadioListScene.radioIds.get(key);
    }

    @Override
    public int getCount() {
        // A null key, or a key absent from the map, counts as an empty list.
        return radioIds() == null ? 0 : radioIds().size();
    }

    @Override
    public Object getItem(int position) {
        return radioIds().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end give id 0 instead of throwing.
        return position < getCount() ? radioIds().get(position) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalRadioColumnListItem item = convertView instanceof NormalRadioColumnListItem
                ? (NormalRadioColumnListItem) convertView : new NormalRadioColumnListItem(context);
        // Integer division puts positions 0–9 on page 0, 10–19 on page 1, and so on.
        item.setPage(position / 10);
        item.setPosition(position);
        item.setRadioId(getItemId(position));
        return item;
    }
}
