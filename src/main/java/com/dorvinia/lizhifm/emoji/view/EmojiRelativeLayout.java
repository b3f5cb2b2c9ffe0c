/*
 * Keeps the panel's shared state as package-private fields for code in this package to drive:
 * pending emoji spans, the pager, the page dots and the current page. It holds one
 * ChatContentListener, which each setChatContentListner call replaces.
 */
package com.dorvinia.lizhifm.emoji.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel under the message editor; emoji picks go to its ChatContentListener, and
 * pendingEmojis holds those not yet sent.
 */
public class EmojiRelativeLayout extends RelativeLayout {
  /**
   * Filled and read by other code in this package; nothing here clears it.
   */
  final List<SpannableString> pendingEmojis = new ArrayList<SpannableString>();
  /** The emoji pages; the first and last are edge pages that bounce back to their neighbours. */
  ViewPager pager;
  /** One dot per page of the pager, the selected page's lit. */
  final List<View> pointViews = new ArrayList<View>();
  /** The selected real page, from 0. */
  int currentPage;
  private ChatContentListener chatContentListener;

  /**
   * The two-argument constructor used by layout inflation is the only one.
   */
  public EmojiRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only one listener is held; a later call replaces it, and null is stored as given.
   */
  public void setChatContentListner(ChatContentListener listener) {
    this.chatContentListener = listener;
  }

  /** The text field the panel writes into. */
  public interface ChatContentListener {
    void appendEmoji(SpannableString s);

    Editable getEditText();

    int getSelectionStart();
  }
}
