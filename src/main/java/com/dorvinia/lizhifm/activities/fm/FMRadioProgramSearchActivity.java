/*
 * Sends a keyword search over one radio's programs and lists the result. The button sends a page-1
 * RequestRadioProgramsScene. onSceneEnd does not read the reply; it rebuilds the list from
 * RadioProgramsCache's entry for the radio. A tap saves the program to storage, then asks
 * PlayerManager to play it.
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
import com.dorvinia.lizhifm.activities.fm.programs.RadioProgramsCache;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.RadioProgram;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RequestRadioProgramsScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a radio's programs by name (op 148 with the keyword, whose first page replaces the
 * radio's kept list); a tap plays the program.
 */
public class FMRadioProgramSearchActivity extends BaseActivity implements SceneEndListener,
    AdapterView.OnItemClickListener {
  private long radioId;
  private EditText keywordEdit;
  private ArrayAdapter<String> adapter;
  /**
   * Runs parallel to the adapter's names: index i in found is row i in the list, which is what
   * onItemClick relies on.
   */
  private final List<RadioProgram> found = new ArrayList<RadioProgram>();
  private RequestRadioProgramsScene request;

  public static Intent createIntent(Context context, long radioId) {
    return new IntentBuilder(context, FMRadioProgramSearchActivity.class).putExtra("radio_id", radioId).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_program_search, false);
    radioId = getIntent().getLongExtra("radio_id", 0L);
    Header header = (Header) findViewById(R.id.header);
    header.setTitle(R.string.program_search_title);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    keywordEdit = (EditText) findViewById(R.id.program_search_keyword);
    findViewById(R.id.program_search_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Page 1 is sent with the trimmed keyword, and an empty keyword is still sent. Replacing
        // request makes onSceneEnd ignore replies to earlier searches.
        request = new RequestRadioProgramsScene(radioId, keywordEdit.getText().toString().trim(), 1, 0);
        AppComponents.getNetSceneQueue().send(request);
      }
    });
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ListView list = (ListView) findViewById(R.id.program_search_list);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    // Registered under the literal 148, and onDestroy removes the same value.
    AppComponents.getNetSceneQueue().addSceneEndListener(148, this);
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(148, this);
    super.onDestroy();
  }

  /** The programs matching (the top ones come with every first page and are left out). */
  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    if (scene != request) {
      return;
    }
    // Old results are dropped before the error check, so a failed search shows an empty list along
    // with the network error.
    found.clear();
    adapter.clear();
    if (errType != 0) {
      showNetworkError(errType, errCode, scene);
      return;
    }
    // The rows come from the cache entry for this radio, not from the reply. A radio with no entry
    // shows no rows.
    List<RadioProgram> kept = RadioProgramsCache.getInstance().programs.get(radioId);
    if (kept != null) {
      for (RadioProgram program : kept) {
        if (!program.isHead) {
          found.add(program);
          adapter.add(program.name);
        }
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The program is saved first, then play is asked for it by id, with type 0 and this radio.
    AppComponents.getStorage().programStorage.saveProgram(found.get(position));
    PlayerManager.play(0, radioId, found.get(position).id);
  }
}
