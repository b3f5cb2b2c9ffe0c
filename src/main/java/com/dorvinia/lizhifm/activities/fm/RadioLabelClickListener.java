/*
 * Opens the radio list for the label stored as the clicked view's tag.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.dorvinia.lizhifm.model.RadioLabel;

/** The label of a radio's intro (the view's tag) opens the radios under that label. */
final class RadioLabelClickListener implements View.OnClickListener {
  final RadioIntroView view;

  RadioLabelClickListener(RadioIntroView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // The label comes from the clicked view's tag, not from the held RadioIntroView; a view
    // without a tag does nothing.
    RadioLabel label = (RadioLabel) v.getTag();
    if (label != null) {
      // The label's name and id are passed as they are, with FMInfoActivity.NAV_SOURCE_OTHER as
      // the source.
      v.getContext().startActivity(FMRadioListActivity.createIntent(v.getContext(), 5, label.name, label.id, 0,
          FMInfoActivity.NAV_SOURCE_OTHER));
    }
  }
}
