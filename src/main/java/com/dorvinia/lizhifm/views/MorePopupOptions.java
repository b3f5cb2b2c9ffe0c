package com.dorvinia.lizhifm.views;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the More popup option list for each page type; option ids double as click ids for the
 * listener.
 */
public final class MorePopupOptions extends MoreOptionPopup
{
  private BaseActivity activity;

  public MorePopupOptions(BaseActivity paramBaseActivity, MoreOptionPopup.OnOptionClickListener paramListener)
  {
    super(paramBaseActivity);
    this.activity = paramBaseActivity;
    setOnOptionClickListener(paramListener);
  }

  /**
   * Type 1 shows the full list, 2 shares and messages, 3 adds edit, and 4 shares only; unknown
   * types leave the options unchanged.
   */
  public final void showOptions(int paramInt)
  {
    List<MoreOptionPopup.Option> localArrayList;
    switch (paramInt)
    {
    case 1:
      localArrayList = new ArrayList<>();
      localArrayList.add(createOption(3));
      localArrayList.add(createOption(2));
      localArrayList.add(createOption(4));
      localArrayList.add(createOption(5));
      localArrayList.add(createOption(6));
      setOptions(localArrayList);
      return;
    case 2:
      localArrayList = new ArrayList<>();
      localArrayList.add(createOption(3));
      localArrayList.add(createOption(2));
      setOptions(localArrayList);
      return;
    case 3:
      localArrayList = new ArrayList<>();
      localArrayList.add(createOption(1));
      localArrayList.add(createOption(3));
      localArrayList.add(createOption(4));
      localArrayList.add(createOption(5));
      setOptions(localArrayList);
      return;
    case 4:
      localArrayList = new ArrayList<>();
      localArrayList.add(createOption(3));
      setOptions(localArrayList);
      return;
    default:
      return;
    }
  }

  /**
   * Ids 1 to 6 map to one icon and label each; any other id returns null, which would enter the
   * list.
   */
  private MoreOptionPopup.Option createOption(int paramInt)
  {
    switch (paramInt)
    {
    case 1:
      return new MoreOptionPopup.Option(paramInt, R.drawable.more_popup_btn_edit_podcast_selector, this.activity.getResources().getString(R.string.fm_option_edit));
    case 2:
      return new MoreOptionPopup.Option(paramInt, R.drawable.more_popup_btn_selector_7, this.activity.getResources().getString(R.string.fm_option_send_msg));
    case 3:
      return new MoreOptionPopup.Option(paramInt, R.drawable.more_popup_btn_selector_6, this.activity.getResources().getString(R.string.fm_option_share_podcast));
    case 4:
      return new MoreOptionPopup.Option(paramInt, R.drawable.more_popup_btn_selector_14, this.activity.getResources().getString(R.string.fm_option_short_cut));
    case 5:
      return new MoreOptionPopup.Option(paramInt, R.drawable.more_popup_btn_selector_1, this.activity.getResources().getString(R.string.more_popub_text_1));
    case 6:
      return new MoreOptionPopup.Option(paramInt, R.drawable.more_popup_btn_selector_15, this.activity.getResources().getString(R.string.more_popub_text_14));
    default:
      return null;
    }
  }
}
