/*
 * Three single-line text views stacked vertically, each in its own colour, with a setter per line.
 * The lines are added in order, so title, subtitle and content always appear top to bottom.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * One card of FMRadioInfoView: the radio's name, its jockey and its program, one line each.
 */
public class FMRadioInfoItem extends LinearLayout {
	private final TextView titleView;
	private final TextView subTitleView;
	private final TextView contentView;

	public FMRadioInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Title and the other two lines take different colour resources, and subtitle and content
		// share one.
		titleView = addLine(R.color.color_423c35);
		subTitleView = addLine(R.color.color_a6a29c);
		contentView = addLine(R.color.color_a6a29c);
	}

	private TextView addLine(int colorId) {
		TextView line = new TextView(getContext());
		// One line each, so long names do not wrap and the card stays three lines tall.
		line.setSingleLine(true);
		line.setTextColor(getResources().getColor(colorId));
		addView(line);
		return line;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSubTitle(String subTitle) {
		subTitleView.setText(subTitle);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}
}
