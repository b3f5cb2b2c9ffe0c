package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.AlbumListFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.QrCodePopupWindow;
import com.dorvinia.lizhifm.views.SimilarityRadioItemView;

import java.util.List;

/**
 * A radio's page: the header (the title and, below it, the ids the intent carries), the radio's
 * intro, the radios kept as similar to it, its albums and its programs; the header's right button
 * shows the radio's QR code.
 */
public class FMInfoActivity extends BaseToolbarActivity {
  /**
   * Where a radio was opened from (Action.resolveNavSource): no title, the radio list, the rank
   * list, another page.
   */
  public static final int NAV_SOURCE_DEFAULT = 100;
  public static final int NAV_SOURCE_FM_LIST = 101;
  public static final int NAV_SOURCE_RANK_LIST = 102;
  public static final int NAV_SOURCE_OTHER = 103;
  /** Opened from a list of the finder pages. */
  public static final int SOURCE_FINDER = 104;
  /** Opened from the similar radios of another radio's page. */
  public static final int SOURCE_SIMILARITY_RADIO = 105;
  /** The fans of the radio shown last, which its intro shows. */
  public static List<User> fansUsers;

  public static Intent createIntent(Context context, long radioId) {
    IntentBuilder builder = new IntentBuilder(context, FMInfoActivity.class);
    builder.putExtra("radio_id", radioId);
    return builder.intent;
  }

  public static Intent createIntent(Context context, long radioId, int navSource, String title) {
    IntentBuilder builder = new IntentBuilder(context, FMInfoActivity.class);
    builder.putExtra("radio_id", radioId);
    builder.putExtra("nav_source", navSource);
    if (title != null) {
      builder.putExtra("title", title);
    }
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_fm_info, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.fm_info_screen);
    header.setSubTitle(getString(R.string.fm_info_screen_ids,
        getIntent().getLongExtra("radio_id", 0)));
    header.setSubTitleVisibility(View.VISIBLE);
    ((RadioIntroView) findViewById(R.id.fm_info_radio_intro)).setRadioId(getIntent().getLongExtra("radio_id", 0));
    header.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new QrCodePopupWindow(FMInfoActivity.this, "radio", String.valueOf(getIntent().getLongExtra("radio_id", 0)), 0)
            .showAtLocation(v, Gravity.CENTER, 0, 0);
      }
    });
    showSimilarRadios(getIntent().getLongExtra("radio_id", 0));
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) == null) {
      Fragment albums = new AlbumListFragment();
      Bundle args = new Bundle();
      args.putLong("radio_id", getIntent().getLongExtra("radio_id", 0));
      albums.setArguments(args);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, albums)
          .add(R.id.fm_info_programs_layout, RadioProgramsFragment.newInstance(getIntent().getLongExtra("radio_id", 0)))
          .commit();
    }
  }

  /** The radios kept as similar to this one, a tile each (none kept: no row). */
  private void showSimilarRadios(long radioId) {
    LinearLayout row = (LinearLayout) findViewById(R.id.fm_info_similar_radios);
    List<Long> similarIds = AppComponents.getStorage().similarityRadioStorage.getSimilarIds(radioId);
    for (int i = 0; i < similarIds.size(); i++) {
      SimilarityRadioItemView item = new SimilarityRadioItemView(this);
      item.position = i;
      item.setSimilariyRadioId(radioId);
      item.setRadioId(similarIds.get(i));
      row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
    row.setVisibility(similarIds.isEmpty() ? View.GONE : View.VISIBLE);
  }
}
