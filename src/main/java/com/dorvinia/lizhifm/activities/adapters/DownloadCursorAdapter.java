/*
 * Rows are bound straight from the cursor passed in. The false flag turns off auto-requery, so the
 * cursor is not requeried on content changes and its owner has to swap or refresh it.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.PodcastCategoryItemView;

/**
 * The radios with finished downloads: each row is a radio's columns after the count of its
 * downloads (column 0).
 */
public final class DownloadCursorAdapter extends CursorAdapter {

  public DownloadCursorAdapter(Context context, Cursor cursor) {
    super(context, cursor, false);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return new PodcastCategoryItemView(context);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    PodcastCategoryItemView item = (PodcastCategoryItemView) view;
    item.nameText.setText(cursor.getString(cursor.getColumnIndex("name")));
    // The count is read by position, not by name, so the query must keep it as the first column.
    item.countText.setText(context.getString(R.string.download_radio_programs, cursor.getInt(0)));
    // The default cover is set first, so a recycled row never keeps the previous radio's image
    // while no cover path loads, or when none does.
    item.coverImage.setImageResource(R.drawable.ic_default_radio_cover);
    String cover = cursor.getString(cursor.getColumnIndex("cover_t_file"));
    if (!TextFormatUtils.isEmptyText(cover)) {
      ImageLoader.getInstance().displayImage(cover, item.coverImage);
    }
  }
}
