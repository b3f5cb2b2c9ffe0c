/*
 * Builds a full-width popup around one horizontal LinearLayout. setOptions fills it with one
 * centered TextView per option, icon drawn above the label, and each view's click handler reports
 * the option's id to the current listener before closing the popup. The listener is read at click
 * time, so it can be set before or after the options.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.util.List;

/**
 * Pop-up row of options, each an icon over a label; a click on one tells the listener its id and
 * closes the pop-up.
 */
public class MoreOptionPopup extends PopupWindow {

	public interface OnOptionClickListener {
		void onOptionClick(int id);
	}

	/**
	 * One entry: the id passed back on click, a drawable resource drawn above the text, and the
	 * text.
	 */
	public static class Option {
		final int id;
		final int icon;
		final String label;

		public Option(int id, int icon, String label) {
			this.id = id;
			this.icon = icon;
			this.label = label;
		}
	}

	private final LinearLayout optionsLayout;
	private OnOptionClickListener optionClickListener;

	public MoreOptionPopup(BaseActivity activity) {
		super(activity);
		optionsLayout = new LinearLayout(activity);
		optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
		optionsLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_fffcf2));
		setContentView(optionsLayout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A fully transparent background, so only the options row's color shows.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
	}

	public void setOnOptionClickListener(OnOptionClickListener listener) {
		optionClickListener = listener;
	}

	public void setOptions(List<Option> options) {
		// Repeated calls replace the row rather than add to it; an empty list leaves it empty.
		optionsLayout.removeAllViews();
		// 12 dp on every side of each option.
		int padding = DisplayUtils.dpToPx(optionsLayout.getContext(), 12);
		for (final Option option : options) {
			TextView optionView = new TextView(optionsLayout.getContext());
			optionView.setGravity(Gravity.CENTER);
			optionView.setPadding(padding, padding, padding, padding);
			optionView.setCompoundDrawablesWithIntrinsicBounds(0, option.icon, 0, 0);
			optionView.setText(option.label);
			optionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (optionClickListener != null) {
						optionClickListener.onOptionClick(option.id);
					}
					// The popup closes on every click, with or without a listener.
					dismiss();
				}
			});
			optionsLayout.addView(optionView);
		}
	}
}
