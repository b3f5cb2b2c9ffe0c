/*
 * Keeps the found radios in its own public list, which callers fill directly. Each row binds the
 * radio message itself rather than an id.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;

import java.util.ArrayList;
import java.util.List;

/** The radios found by a search, ten a page; an item's id is its radio id (0 past the end). */
public final class RadioSearchAdapter extends BaseAdapter {
  private final Context context;
  public final List<ModelProtos.RadioPbMessage> radios = new ArrayList<ModelProtos.RadioPbMessage>();

  public RadioSearchAdapter(Context context) {
    this.context = context;
  }

  /**
   * Only empties the list; the list view still has to be notified to redraw.
   */
  public void clear() {
    radios.clear();
  }

  @Override
  public int getCount() {
    return radios.size();
  }

  @Override
  public Object getItem(int position) {
    return radios.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The range check keeps an out-of-range lookup, including a negative position, from throwing.
    return position >= 0 && position < radios.size() ? radios.get(position).id : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    NormalRadioColumnListItem item = convertView instanceof NormalRadioColumnListItem
        ? (NormalRadioColumnListItem) convertView : new NormalRadioColumnListItem(context);
    // Position 23 lands on page 2, since integer division drops the remainder.
    item.setPage(position / 10);
    item.setPosition(position);
    item.setPbRadio(radios.get(position));
    return item;
  }
}
