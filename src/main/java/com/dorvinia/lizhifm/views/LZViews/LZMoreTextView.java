/*
 * Vertical, right-gravity container that stacks a CollapsibleTextView above an expand row holding
 * an arrow icon and a label; the row starts hidden. The constructor styles the text from
 * MoreTextStyle attributes, fixes its height to maxLines lines, and posts a LineLimitRunnable that
 * receives this view and the line count. setText replaces the text, posts a RefreshRunnable, and
 * schedules focusRunnable through the overridden setFocusable.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.CollapsibleTextView;

/**
 * 点击原控件显示更多信息
 */
public class LZMoreTextView extends LinearLayout {

    /**
     * These are fallbacks for missing attributes. getDimensionPixelSize returns its default
     * unconverted, so a missing size gives 12 pixels, not 12 sp.
     */
    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize = 12;
    public int defaultLineSpacing = 6;
    public int defaultMaxLines = 3;

    protected CollapsibleTextView contentView;
    protected LinearLayout expandRow;
    protected TextView expandLabel;
    protected ImageView arrowIcon;

    protected int textColor;
    protected float textSize;
    protected int maxLines;
    protected float lineSpacing;
    protected String text;

    public LZMoreTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);

        contentView = new CollapsibleTextView(getContext());
        // The content stays unfocusable; setFocusable(true) on this view posts focusRunnable
        // instead of changing this flag.
        contentView.setFocusable(false);
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        expandRow = new LinearLayout(getContext());
        expandRow.setOrientation(LinearLayout.HORIZONTAL);
        // The expand row starts hidden and takes no space until something makes it visible.
        expandRow.setVisibility(GONE);

        expandLabel = new TextView(getContext());
        expandLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        expandLabel.setTextColor(getContext().getResources().getColor(R.color.color_ccc7c0));
        expandLabel.setText(getContext().getResources().getString(R.string.open_program_text));
        arrowIcon = new ImageView(getContext());
        arrowIcon.setImageResource(R.drawable.ic_pulldown);

        // The arrow is a fixed 16 dp square, placed before the label in the horizontal row.
        LinearLayout.LayoutParams arrowIconParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 16),
                DisplayUtils.dpToPx(getContext(), 16));
        expandRow.addView(arrowIcon, arrowIconParams);

        expandRow.addView(expandLabel);

        LinearLayout.LayoutParams expandRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        expandRowParams.gravity = Gravity.CENTER;

        addView(expandRow, expandRowParams);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MoreTextStyle);

        textColor = typedArray.getColor(0, defaultTextColor);
        textSize = typedArray.getDimensionPixelSize(1, defaultTextSize);

        lineSpacing = typedArray.getDimensionPixelSize(2, defaultLineSpacing);
        maxLines = typedArray.getInt(3, defaultMaxLines);
        text = typedArray.getString(4);

        final int maxLineCopy = maxLines;

        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setLineSpacing(lineSpacing, 1.0F);
        contentView.setText(text);
        // The height is fixed to maxLines line heights. For example, a line height of 20 px with 3
        // lines gives 60 px, whatever the length of the text.
        contentView.setHeight(contentView.getLineHeight() * maxLineCopy);
        contentView.setLongClickable(false);

        // post queues the runnable on the view's message queue, so it runs after the constructor
        // has returned. The TypedArray is recycled afterwards because every value has already been
        // copied into fields.
        post(new LineLimitRunnable(this,maxLineCopy));
        typedArray.recycle();
    }

    public TextView getTextView() {
        return contentView;
    }

    /**
     * The new text goes straight to the content view; the refresh and the delayed focus work run
     * later from the message queue.
     */
    public void setText(CharSequence cs) {
        contentView.setText(cs);
        post(new RefreshRunnable(this));
        setFocusable(true);
    }

    /**
     * Overridden: true does not make this view focusable but schedules focusRunnable 200 ms later;
     * false only makes the content view unfocusable.
     */
    @Override
    public void setFocusable(boolean isFocusable) {
        if (isFocusable) {
            postDelayed(focusRunnable, 200);
        } else {
            contentView.setFocusable(false);
        }
    }
    /**
     * One shared runnable instance is posted each time focus is requested.
     */
    Runnable focusRunnable = new ExpandRunnable(this);

    int expandedHeight;

}
