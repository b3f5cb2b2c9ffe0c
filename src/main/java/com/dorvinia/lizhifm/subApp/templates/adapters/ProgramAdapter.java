/*
 * Adapter for the template-23 program rows. It holds a snapshot of one radio's stored programs and
 * reads it again from storage on every notifyDataSetChanged. Each row reuses the recycled view
 * when that view is a CheckProgramPlayItemView, and otherwise creates a new one.
 */
package com.dorvinia.lizhifm.subApp.templates.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.subApp.templates.views.CheckProgramPlayItemView;

import java.util.List;

/** The stored programs of a radio, the newest first, as template-23 rows; reloaded on each change. */
public final class ProgramAdapter extends BaseAdapter {
    private final Context context;
    private final long radioId;
    private List<Program> programs;

    public ProgramAdapter(Context context, long radioId) {
        this.context = context;
        this.radioId = radioId;
        programs = AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, false);
    }

    @Override
    public void notifyDataSetChanged() {
        // The new snapshot must be in place before super notifies; otherwise the list would redraw
        // with the old programs.
        programs = AppComponents.getStorage().radioStorage.getRadioPrograms(radioId, false);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Program getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are program ids, so the id from an item click identifies the program directly.
        return programs.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckProgramPlayItemView view = convertView instanceof CheckProgramPlayItemView
                ? (CheckProgramPlayItemView) convertView : new CheckProgramPlayItemView(context);
        view.setProgram(getItem(position));
        return view;
    }
}
