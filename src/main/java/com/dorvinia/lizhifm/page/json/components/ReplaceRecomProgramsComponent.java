/*
 * Wraps an inner ProgramListComponent: parseJson hands the whole JSON to a fresh inner list, and
 * createView stacks that list's view above a button. Each tap builds a new inner list from the
 * current title and items, shuffles the items, and swaps the new list's view in at index 0.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended programs with a "replace" button ("replaceRecomPrograms"): a program list read as
 * one; no scene asks for another batch, so the button shows the held programs in a new order.
 */
public class ReplaceRecomProgramsComponent extends BaseComponent implements View.OnClickListener {
    ProgramListComponent list;
    private LinearLayout view;

    public ReplaceRecomProgramsComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // newList copies this.page, so the page must already be set before parseJson runs.
        this.list = newList();
        this.list.parseJson(json);
    }

    private ProgramListComponent newList() {
        ProgramListComponent programList = new ProgramListComponent();
        programList.page = this.page;
        return programList;
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new LinearLayout(this.page.getActivity());
            this.view.setOrientation(LinearLayout.VERTICAL);
            this.view.addView(this.list.detachView());
            Button replace = new Button(this.page.getActivity());
            replace.setText(R.string.replace_recom_programs);
            replace.setOnClickListener(this);
            this.view.addView(replace);
        }
        return this.view;
    }

    @Override
    public final void onClick(View v) {
        ProgramListComponent next = newList();
        next.title = this.list.title;
        next.items = this.list.items;
        // Arrays.asList writes through to the array, so the shuffle reorders next.items in place;
        // that is the same array the previous list held.
        Collections.shuffle(Arrays.asList(next.items));
        this.list = next;
        // Index 0 is always the list's view because the button was added after it, so the swap
        // keeps the button last.
        this.view.removeViewAt(0);
        this.view.addView(next.detachView(), 0);
    }
}
