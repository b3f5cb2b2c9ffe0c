/*
 * A tap on the close button of a radio card sends a request to hide that radio from the
 * recommendations.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.network.scene.RequestHideRadioScene;

/** Closing a recommended radio's card hides the radio from the recommendations (op 72). */
final class CloseClickListener implements View.OnClickListener {
  final FinderRadioItemView view;

  CloseClickListener(FinderRadioItemView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // Only the radio id comes from the card. The other three arguments are fixed. The card itself
    // is not hidden or removed here.
    AppComponents.getNetSceneQueue().send(new RequestHideRadioScene(view.getRadioId(), "", 0L, 0));
  }
}
