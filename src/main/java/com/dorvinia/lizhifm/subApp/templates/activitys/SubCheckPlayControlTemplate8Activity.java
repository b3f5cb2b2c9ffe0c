/*
 * Play page that assigns its layout's views to the base player class's fields and then lets
 * bindControls wire them up. The title starts as the name of the radio in the intent. It changes
 * to the playing program's radio each time the base class reports a bound program. The play button
 * changes its background as the controls are enabled and disabled. Subclasses reuse the page
 * unchanged and add only their own intent builders.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.subApp.views.SubSwipeView;
import com.dorvinia.lizhifm.util.IntentBuilder;

/**
 * Template-8 play page: the playing program and its radio, the template-8 progress bar (seek and
 * 15 s skips), previous / play / next over the sub app's radios, and a swipe to change radio.
 */
public class SubCheckPlayControlTemplate8Activity extends SubProgramPlayerBaseActivity {
    private TextView titleView;

    /** radioId: the radio just played (its name is the title until a program is bound), or 0. */
    public static Intent newIntent(Context context, long radioId) {
        return new IntentBuilder(context, SubCheckPlayControlTemplate8Activity.class).putExtra("radio_id", radioId).intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_check_play_control_template8_activity);
        titleView = (TextView) findViewById(R.id.txt_title);
        // These base-class fields are all assigned before bindControls is called at the end of
        // onCreate.
        programNameText = (TextView) findViewById(R.id.program_name);
        prevButton = (Button) findViewById(R.id.play_pre);
        playButton = (Button) findViewById(R.id.play_pause);
        nextButton = (Button) findViewById(R.id.play_next);
        swipeView = (SubSwipeView) findViewById(R.id.sub_swipe_view);
        // A missing extra reads as 0; if storage has no radio with that id, the title keeps the
        // text from the layout.
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(getIntent().getLongExtra("radio_id", 0));
        if (radio != null) {
            titleView.setText(radio.name);
        }
        bindControls();
    }

    @Override
    public final void onTimeChanged(int curr, int duration) {
        // The template-8 progress bar shows the time itself.
    }

    @Override
    public final void onProgramBound(Program program) {
        // A null program, or a radio that is not in storage, leaves the current title unchanged.
        Radio radio = program == null ? null : AppComponents.getStorage().radioStorage.getRadio(program.radioId);
        if (radio != null) {
            titleView.setText(radio.name);
        }
    }

    @Override
    public final void onControlsEnabled(boolean enabled) {
        // Enabled, as when the player is playing or preparing, shows the pause drawable; disabled
        // shows the play drawable.
        playButton.setBackgroundResource(enabled ? R.drawable.tem13_play_pause_selector : R.drawable.tem13_play_play_selector);
    }
}
