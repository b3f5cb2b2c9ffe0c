/*
 * Opens one download page, chosen by the page extra, and gives the header a matching title; the
 * page is a fragment placed in fragment_layout.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.DownloadListFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.DownloadPodcastCategoryFragment;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/** The user's downloads: the programs downloaded, or the radios they come from. */
public class MyDownloadActivity extends BaseActivity {
  /**
   * Values for the page extra passed to createIntent.
   */
  public static final int PAGE_PROGRAMS = 0;
  public static final int PAGE_RADIOS = 1;

  public static Intent createIntent(Context context, int page) {
    IntentBuilder builder = new IntentBuilder(context, MyDownloadActivity.class);
    builder.putExtra("page", page);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_my_activity, false);
    // Only PAGE_RADIOS picks radios; a missing extra or any other number shows the programs.
    boolean radios = getIntent().getIntExtra("page", PAGE_PROGRAMS) == PAGE_RADIOS;
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(radios ? R.string.my_download_radios : R.string.my_downloads);
    // On recreation the fragment manager has already restored the page, so a new one is added only
    // on a fresh start and two pages never stack.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) == null) {
      Fragment page = radios ? new DownloadPodcastCategoryFragment() : new DownloadListFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, page).commit();
    }
  }
}
