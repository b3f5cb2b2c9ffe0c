/*
 * A centered single-line tag whose background and text color switch between a selected and a
 * normal look.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * One tag of the label picker: a class (type 1) or a label (type 2), drawn selected or not.
 */
public class LabelTagView extends TextView {

	/**
	 * The pick this tag stands for; nothing here sets it, so it stays null until its owner does.
	 */
	public TagSelectEvent tagEvent;

	public LabelTagView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		// Every tag starts with the normal look.
		setSelectedStatus(false);
	}

	public void setSelectedStatus(boolean selected) {
		setBackgroundResource(selected ? R.drawable.label_tag_selected : R.drawable.label_tag_normal);
		setTextColor(getResources().getColor(selected ? R.color.color_ffffff : R.color.color_423c35));
	}

	/** The tag a click picks: type 1 a label class, type 2 a label; position counts from 1. */
	public static class TagSelectEvent {
		public final int type;
		public final long id;
		public final String name;
		/**
		 * Not set by the constructor, so it is 0 until assigned.
		 */
		public int position;

		public TagSelectEvent(int type, long id, String name) {
			this.type = type;
			this.id = id;
			this.name = name;
		}
	}
}
