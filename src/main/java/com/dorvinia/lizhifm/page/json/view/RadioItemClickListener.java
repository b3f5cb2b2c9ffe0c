/*
 * Click listener for one radio cell in a grid: it holds the radio and its position and forwards
 * the radio's id and the position to the grid's OnItemClickListener.
 */
package com.dorvinia.lizhifm.page.json.view;

import android.view.View;

import com.dorvinia.lizhifm.model.Radio;

/** Hands a tapped grid radio, with its position, to the grid's listener. */
final class RadioItemClickListener implements View.OnClickListener {
    final PageViewBuilder.OnItemClickListener listener;
    final Radio radio;
    final int position;

    RadioItemClickListener(PageViewBuilder.OnItemClickListener listener, Radio radio, int position) {
        this.listener = listener;
        this.radio = radio;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // With a null listener, taps do nothing.
        if (listener != null) {
            listener.onItemClick(radio.id, position);
        }
    }
}
