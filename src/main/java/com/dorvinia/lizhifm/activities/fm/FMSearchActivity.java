/*
 * Filters the programs already downloaded by a keyword typed on the screen, without any network
 * request. search() rebuilds found and the adapter together from downloadStorage, in storage
 * order. A tap plays the program at that position and opens the player screen.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.player.FMPlayerActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A search of programs (type 3: the downloads): the finished downloads whose name holds the
 * keyword; a tap plays the program as the download list does (list type 2).
 */
public class FMSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  private EditText keywordEdit;
  private ArrayAdapter<String> adapter;
  private final List<Program> found = new ArrayList<Program>();

  /**
   * onCreate reads only hint back; type and id are put into the intent as given.
   */
  public static Intent createIntent(Context context, String hint, int type, long id) {
    IntentBuilder builder = new IntentBuilder(context, FMSearchActivity.class);
    builder.putExtra("hint", hint);
    builder.putExtra("type", type);
    builder.putExtra("id", id);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_program_search, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.finder_search_screen);
    keywordEdit = (EditText) findViewById(R.id.program_search_keyword);
    keywordEdit.setHint(getIntent().getStringExtra("hint"));
    findViewById(R.id.program_search_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The search runs on each tap, over the keyword as trimmed.
        search(keywordEdit.getText().toString().trim());
      }
    });
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ListView list = (ListView) findViewById(R.id.program_search_list);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
  }

  private void search(String keyword) {
    found.clear();
    adapter.clear();
    for (Program program : AppComponents.getStorage().downloadStorage.getDownloadedPrograms()) {
      // Programs without a name are skipped. The match is case-sensitive: "news" does not match
      // "News Hour".
      if (program.name != null && program.name.contains(keyword)) {
        found.add(program);
        adapter.add(program.name);
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Plays with list type 2 and radio id 0, then opens the player screen right after.
    PlayerManager.play(2, 0, found.get(position).id);
    FMPlayerActivity.start(this);
  }
}
