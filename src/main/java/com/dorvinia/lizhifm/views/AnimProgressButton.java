/*
 * A horizontal progress bar that shows percentages and turns indeterminate for one state value.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The download button's bar: how far (0-100) a download in a state (DownloadBtn's statuses) has gone. */
public class AnimProgressButton extends ProgressBar {

    public AnimProgressButton(Context context, AttributeSet attrs) {
        // Forces the horizontal style whatever the XML says, so the bar fills instead of spinning.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, progress is a percentage: setTextAndProgress(x, 40) fills two
        // fifths of the bar.
        setMax(100);
    }

    /** A waiting download (status 1) has no progress yet. */
    public void setState(int state) {
        // Any state other than 1 turns the indeterminate animation off again.
        setIndeterminate(state == 1);
    }

    public void setTextAndProgress(String text, int progress) {
        setProgress(progress);
        // The text is not drawn. It only becomes the content description, for accessibility.
        setContentDescription(text);
    }
}
