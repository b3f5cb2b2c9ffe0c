/*
 * Hosts a SearchRadioListFragment and feeds it the header's search submissions. The fragment is
 * created once with save_search_history set and is reused from the fragment manager after
 * re-creation. The search listener is wired to whichever instance is in the container.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.SearchRadioListFragment;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * The search screen: the header's search box, and the radios found for the keyword submitted.
 */
public class FinderSearchActivity extends BaseActivity {
  public static Intent createIntent(Context context) {
    return new IntentBuilder(context, FinderSearchActivity.class).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_finder_search, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.finder_search_screen);
    // After a re-creation the manager already has the fragment, so a new one is added only when
    // the container is empty.
    Fragment found = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    if (found == null) {
      found = new SearchRadioListFragment();
      Bundle args = new Bundle();
      args.putBoolean("save_search_history", true);
      found.setArguments(args);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, found).commit();
    }
    // The cast relies on the container holding the SearchRadioListFragment added above.
    final SearchRadioListFragment radios = (SearchRadioListFragment) found;
    header.setOnSearchOptionsListener(new Header.SearchOptionsListener() {
      @Override
      public void onSearchTextChanged(CharSequence s) {
      }

      @Override
      public boolean onSearchSubmit(String query) {
        // The query is trimmed before it reaches the fragment. Returning true reports the
        // submission as handled, and text changes alone do nothing.
        radios.search(query.trim(), true);
        return true;
      }
    });
  }
}
