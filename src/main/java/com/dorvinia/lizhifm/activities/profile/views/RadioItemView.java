/*
 * A text row naming a radio by its id, with the name looked up in radio storage. Clicks are passed
 * to the listener only when the row is editable.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Radio;

/** A radio's row (its name, from the radio storage); an editable row can be picked. */
public class RadioItemView extends TextView implements View.OnClickListener {
  /**
   * False by default, so a row is not pickable until a caller sets this.
   */
  public boolean editable;
  /** The user whose list the row is in. */
  public long ownerId;
  private long radioId;
  private RadioItemListener listener;

  public RadioItemView(Context context) {
    super(context);
    // These are raw pixel values, not density-scaled.
    setPadding(24, 24, 24, 24);
    setTextColor(getResources().getColor(R.color.color_423c35));
    setOnClickListener(this);
  }

  public void setListener(RadioItemListener listener) {
    this.listener = listener;
  }

  public void setRadioId(long radioId) {
    this.radioId = radioId;
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
    // An unknown radio shows its numeric id instead, for example "42".
    setText(radio != null ? radio.name : String.valueOf(radioId));
  }

  @Override
  public void onClick(View v) {
    // A click does nothing unless the row is editable and has a listener.
    if (editable && listener != null) {
      listener.onRadioPicked(radioId);
    }
  }

  /** Told which radio was picked. */
  public interface RadioItemListener {
    void onRadioPicked(long radioId);
  }
}
