/*
 * Inflates the background-track row and seeds it from the RecordController singleton: the loop
 * flag picks the loop button's icon, and the track path gives the name shown. Taps on the loop
 * button go to RecordCycleClickListener; the choose button gets no listener here.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.record.RecordController;

import java.io.File;

/**
 * The recording's background track: its name, a button to choose it and the button that makes it
 * play over again.
 */
public class RecordSongView extends LinearLayout {
  public final ImageView cycleButton;
  public final TextView chooseButton;
  private final TextView nameText;
  /**
   * Starts as the controller's value and is public, so it can be changed from outside the view.
   */
  public boolean cycleEnabled;

  public RecordSongView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_record_song, this);
    nameText = (TextView) findViewById(R.id.record_song_name);
    chooseButton = (TextView) findViewById(R.id.record_song_choose);
    cycleButton = (ImageView) findViewById(R.id.record_song_cycle);
    cycleEnabled = RecordController.getInstance().cycleEnabled;
    cycleButton.setImageResource(cycleEnabled ? R.drawable.btn_singlecycle_active_selector
        : R.drawable.btn_singlecycle_selector);
    cycleButton.setOnClickListener(new RecordCycleClickListener(this));
    setSong(RecordController.getInstance().songPath);
  }

  public void setSong(String path) {
    if (path == null) {
      // No path means no track has been chosen.
      nameText.setText(R.string.record_song_none);
    } else {
      // Only the last path segment shows: a path ending in music/a.mp3 shows a.mp3.
      nameText.setText(new File(path).getName());
    }
  }
}
