/*
 * Click handler that passes the held RadioIntroView to RadioIntroView.openFansList.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

/** The fans row of a radio's intro opens the radio's fans. */
final class RadioFansClickListener implements View.OnClickListener {
  final RadioIntroView view;

  RadioFansClickListener(RadioIntroView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    RadioIntroView.openFansList(view);
  }
}
