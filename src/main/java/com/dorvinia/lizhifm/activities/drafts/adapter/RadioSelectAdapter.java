/*
 * Lists radio ids as editable RadioItemView rows, all tied to the one owner id passed at
 * construction. The id list is replaced as a whole through updateRadioIds, which also refreshes
 * the list. Each row takes its radio id from getItemId, so the item id is the radio id itself
 * rather than the position.
 */
package com.dorvinia.lizhifm.activities.drafts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.activities.profile.views.RadioItemView;

import java.util.ArrayList;
import java.util.List;

public final class RadioSelectAdapter
  extends BaseAdapter
{
  private Context context;
  private List<Long> radioIds;
  private RadioItemView.RadioItemListener listener;
  private Long ownerId;
  
  public RadioSelectAdapter(Context context, long ownerId, RadioItemView.RadioItemListener listener)
  {
    this.context = context;
    this.radioIds = new ArrayList();
    this.ownerId = ownerId;
    this.listener = listener;
  }
  
  @Override
  public final Object getItem(int i)
  {
    Object item;
    if ((i < 0) || (i >= radioIds.size())) {
      item = null;
    } else {
      item = radioIds.get(i);
    }
    return item;
  }
  
  @Override
  public final long getItemId(int i)
  {
    long l = 0L;
    if ((i >= 0) && (i < radioIds.size())) {
      // An out-of-range index gives 0 instead of throwing, and getView passes that value on as the
      // radio id.
      l = ((Long)radioIds.get(i)).longValue();
    }
    return l;
  }
  
  @Override
  public final int getCount()
  {
    return radioIds.size();
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    RadioItemView itemView;
    if (convertView == null)
    {
      itemView = new RadioItemView(context);
      itemView.setListener(listener);
    }
    else
    {
      itemView = (RadioItemView)convertView;
    }
    // Every bind reassigns these row fields, because a recycled view still holds the values from
    // its previous position.
    long radioId = ownerId;
    long id = getItemId(position);
    itemView.editable = true;
    itemView.ownerId = radioId;
    itemView.setRadioId(id);
    return itemView;
  }
  
  public final void updateRadioIds(List<Long> mData)
  {
    // Null or empty input simply clears the list.
    radioIds.clear();
    if ((mData != null) && (mData.size() > 0)) {
      radioIds.addAll(mData);
    }
    notifyDataSetChanged();
  }
}
