/*
 * Popup of extra options whose contents depend on a type code. showOptions builds the option list
 * for that type and hands it to the popup. createOption turns each option id into an entry with
 * its icon and text. Clicks go to the listener passed to the constructor.
 */
package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class MorePopupOptions extends MoreOptionPopup
{
  private BaseActivity activity;

  public MorePopupOptions(BaseActivity activity, MoreOptionPopup.OnOptionClickListener listener)
  {
    super(activity);
    this.activity = activity;
    setOnOptionClickListener(listener);
  }

  public final void showOptions(int type)
  {
    List<MoreOptionPopup.Option> options;
    // Each type adds these ids in order: type 1 gives 3, 2, 4, 5, 6; type 2 gives 3, 2; type 3
    // gives 1, 3, 4, 5; type 4 gives 3. Any other type returns without calling setOptions, so the
    // current list stays.
    switch (type)
    {
    case 1:
      options = new ArrayList<>();
      options.add(createOption(3));
      options.add(createOption(2));
      options.add(createOption(4));
      options.add(createOption(5));
      options.add(createOption(6));
      setOptions(options);
      return;
    case 2:
      options = new ArrayList<>();
      options.add(createOption(3));
      options.add(createOption(2));
      setOptions(options);
      return;
    case 3:
      options = new ArrayList<>();
      options.add(createOption(1));
      options.add(createOption(3));
      options.add(createOption(4));
      options.add(createOption(5));
      setOptions(options);
      return;
    case 4:
      options = new ArrayList<>();
      options.add(createOption(3));
      setOptions(options);
      return;
    default:
      return;
    }
  }

  private MoreOptionPopup.Option createOption(int id)
  {
    // The option keeps the id passed in. Ids outside 1 to 6 give null, which showOptions never
    // requests.
    switch (id)
    {
    case 1:
      return new MoreOptionPopup.Option(id, R.drawable.more_popup_btn_edit_podcast_selector, this.activity.getResources().getString(R.string.fm_option_edit));
    case 2:
      return new MoreOptionPopup.Option(id, R.drawable.more_popup_btn_selector_7, this.activity.getResources().getString(R.string.fm_option_send_msg));
    case 3:
      return new MoreOptionPopup.Option(id, R.drawable.more_popup_btn_selector_6, this.activity.getResources().getString(R.string.fm_option_share_podcast));
    case 4:
      return new MoreOptionPopup.Option(id, R.drawable.more_popup_btn_selector_14, this.activity.getResources().getString(R.string.fm_option_short_cut));
    case 5:
      return new MoreOptionPopup.Option(id, R.drawable.more_popup_btn_selector_1, this.activity.getResources().getString(R.string.more_popub_text_1));
    case 6:
      return new MoreOptionPopup.Option(id, R.drawable.more_popup_btn_selector_15, this.activity.getResources().getString(R.string.more_popub_text_14));
    default:
      return null;
    }
  }
}
