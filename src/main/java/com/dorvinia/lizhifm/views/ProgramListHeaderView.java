/*
 * Inflates its row layout into itself, then turns clicks on search, sort and bulk download into
 * calls on one listener. The sort view holds the order state: each tap flips reverse, relabels the
 * view and reports the new value. setRadioId looks up the radio's ad in storage and hands it to
 * the ad view.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;

/**
 * The head of a radio's program list: the radio's ad (its first child, shown when the radio has
 * one), then search, the order (newest or oldest first) and bulk download.
 */
public final class ProgramListHeaderView extends LinearLayout implements View.OnClickListener {
  private final WeMediaAdImageView adView;
  private final TextView sortView;
  /**
   * False at first; true is labeled oldest first.
   */
  private boolean reverse;
  private OnHeaderActionListener listener;

  public interface OnHeaderActionListener {
    void onSearchClick();

    void onSortChanged(boolean isExpend);

    void onBulkDownloadClick(boolean isPay);
  }

  public ProgramListHeaderView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    inflate(context, R.layout.view_program_list_header, this);
    adView = (WeMediaAdImageView) findViewById(R.id.program_list_header_ad);
    sortView = (TextView) findViewById(R.id.program_list_header_sort);
    findViewById(R.id.program_list_header_search).setOnClickListener(this);
    sortView.setOnClickListener(this);
    findViewById(R.id.program_list_header_bulk_download).setOnClickListener(this);
  }

  /** The radio's ad (we_media_ad of the radio), if it has one. */
  public void setRadioId(long radioId) {
    adView.setAd(AppComponents.getStorage().mediaAdDao.getWeMediaAdByRefId(radioId));
  }

  public void setOnHeaderActionListener(OnHeaderActionListener listener) {
    this.listener = listener;
  }

  /** No radio's programs are sold here, so a bulk download is never a paid one. */
  @Override
  public void onClick(View v) {
    // With no listener, taps are dropped and the order does not flip, so the label never changes.
    if (listener == null) {
      return;
    }
    if (v.getId() == R.id.program_list_header_search) {
      listener.onSearchClick();
    } else if (v.getId() == R.id.program_list_header_sort) {
      reverse = !reverse;
      sortView.setText(reverse ? R.string.program_list_oldest_first : R.string.program_list_newest_first);
      listener.onSortChanged(reverse);
    } else {
      listener.onBulkDownloadClick(false);
    }
  }
}
