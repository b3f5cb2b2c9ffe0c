/*
 * Backs one list that shows pending uploads first and then programs, with each row drawn by a
 * DraftProgramItemView. Positions from 0 to uploads.size()-1 map to uploads, and later positions
 * map to programs, offset by the upload count. getCount, getItem and getView all rely on this
 * order. Callers fill uploads directly through the public field and programs through
 * updatePrograms. The first row of each section is bound with its title shown, so each section
 * gets a single header.
 */
package com.dorvinia.lizhifm.activities.drafts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.activities.drafts.item.DraftProgramItemView;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Upload;

import java.util.ArrayList;
import java.util.List;

public final class DraftListAdapter
  extends BaseAdapter
{
  private Context context;
  private List<Program> programs;
  /**
   * Public and filled by callers. Changing it without calling notifyDataSetChanged leaves the list
   * out of step, because getCount reads its size.
   */
  public List<Upload> uploads;
  private DraftProgramItemView.DraftItemListener listener;
  
  public DraftListAdapter(Context context, DraftProgramItemView.DraftItemListener listener)
  {
    this.programs = new ArrayList();
    this.uploads = new ArrayList();
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  public final Object getItem(int position)
  {
    Object obj = null;
    // Example: with 2 uploads and 3 programs, position 1 returns uploads[1] and position 3 returns
    // programs[1]. Position 5 or -1 returns null.
    if ((position >= 0) && (position < uploads.size())) {
      obj = uploads.get(position);
    } else if ((position >= uploads.size()) && (position < uploads.size() + programs.size())) {
      obj = programs.get(position - uploads.size());
    }
    return obj;
  }
  
  @Override
  public final long getItemId(int position)
  {
    // Ids are plain positions, so they do not follow an item when the data changes.
    return position;
  }
  
  @Override
  public final int getCount()
  {
    return programs.size() + uploads.size();
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    DraftProgramItemView draftProgramItemView;
    // Only newly created rows get the listener here; a recycled row keeps the one it was created
    // with.
    if (convertView == null)
    {
      draftProgramItemView = new DraftProgramItemView(context);
      draftProgramItemView.setListener(listener);
    }
    else
    {
      draftProgramItemView = (DraftProgramItemView)convertView;
    }
    if ((getItem(position) instanceof Program))
    {
      Program program = (Program)getItem(position);
      // The program section starts at index uploads.size(), so only that row shows the section
      // title. With 2 uploads, position 2 is the titled program row.
      if (position == uploads.size()) {
        draftProgramItemView.bindProgram(program, true);
      } else {
        draftProgramItemView.bindProgram(program, false);
      }
    }
    else if ((getItem(position) instanceof Upload))
    {
      Upload upload = (Upload)getItem(position);
      // Uploads always start at position 0, so that row carries the upload section title.
      if (position == 0) {
        draftProgramItemView.bindUpload(upload, true);
      } else {
        draftProgramItemView.bindUpload(upload, false);
      }
    }
    return (View)draftProgramItemView;
  }
  
  public final void updatePrograms(List<Program> data)
  {
    // Null or empty data leaves the program section empty rather than failing.
    programs.clear();
    if ((data != null) && (data.size() > 0)) {
      programs.addAll(data);
    }
    notifyDataSetChanged();
  }
}
