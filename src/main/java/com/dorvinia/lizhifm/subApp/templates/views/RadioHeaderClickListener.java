/*
 * When the radio list's header is tapped, plays the radio whose id the header holds at that
 * moment, through SubRadioListBaseActivity.playRadioProgram.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.view.View;

import com.dorvinia.lizhifm.subApp.templates.activitys.SubRadioListBaseActivity;

/** A tap on the radio's header plays the radio. */
final class RadioHeaderClickListener implements View.OnClickListener {
    private final RadioListHeaderView view;

    RadioHeaderClickListener(RadioListHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SubRadioListBaseActivity.playRadioProgram(view.radioId);
    }
}
