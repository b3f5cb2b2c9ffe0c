/*
 * Lets the user name and describe an album, then sends it to the server and waits for the answer.
 * onCreate picks the album to work on: a kept one found by the id extra, or a blank one. It fills
 * both fields from that album and registers this screen for the end of every EditAlbumScene.
 * save() builds the scene from the trimmed fields and the session value at key 10, and onSceneEnd
 * reacts only to that scene. onDestroy removes the listener that onCreate added.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.EditAlbumScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.Header;

/**
 * Makes a new album of the user's radio (session key 10), or edits one: its name and intro, sent to
 * the server (EditAlbumScene, op 75). The screen closes once the server has the album, and says so
 * when it refuses.
 */
public class EditAlbumActivity extends BaseActivity implements SceneEndListener {
  private Album album;
  private EditAlbumScene saveScene;
  private EditText nameEdit;
  private EditText introEdit;

  /**
   * onCreate reads both extras, but it looks up album_id only when is_new is false, so any id may
   * be passed for a new album.
   */
  public static Intent createIntent(Context context, boolean isNew, long albumId) {
    IntentBuilder builder = new IntentBuilder(context, EditAlbumActivity.class);
    builder.putExtra("is_new", isNew);
    builder.putExtra("album_id", albumId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_edit_album, false);
    boolean isNew = getIntent().getBooleanExtra("is_new", false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(isNew ? R.string.album_item_add : R.string.edit_album_screen);
    // A new album skips the lookup. An edited one whose id is not in storage also gets null here,
    // and so does the default 0 when the extra is absent. Both fall through to the blank album
    // below and are saved as new.
    album = isNew ? null : AppComponents.getStorage().albumStorage.getAlbum(getIntent().getLongExtra("album_id", 0));
    if (album == null) {
      album = new Album(); // id 0: the server makes it
    }
    nameEdit = (EditText) findViewById(R.id.edit_album_name);
    introEdit = (EditText) findViewById(R.id.edit_album_intro);
    nameEdit.setText(album.name);
    introEdit.setText(album.intro);
    findViewById(R.id.edit_album_save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    });
    // The end of every EditAlbumScene is reported here, whoever sent it, so onSceneEnd compares
    // each scene against saveScene by identity.
    AppComponents.getNetSceneQueue().addSceneEndListener(EditAlbumScene.OP, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppComponents.getNetSceneQueue().removeSceneEndListener(EditAlbumScene.OP, this);
  }

  private void save() {
    String name = nameEdit.getText().toString().trim();
    // A blank name is refused locally, with no request sent: "  " trims to length 0, and the field
    // shows the hint as its error.
    if (name.length() == 0) {
      nameEdit.setError(getString(R.string.edit_album_name_hint));
      return;
    }
    // The session value at key 10 defaults to 0 when absent. Keeping the scene in saveScene is
    // what lets onSceneEnd recognise its own reply, and a later save replaces it.
    saveScene = new EditAlbumScene(album.id, AppComponents.getStorage().sessionStorage.get(10, Long.valueOf(0L)).longValue(),
        name, introEdit.getText().toString().trim());
    AppComponents.getNetSceneQueue().send(saveScene);
    showProgressDialog("", false, null);
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    if (scene == saveScene) {
      dismissProgressDialog();
      // The response may be absent, so it is null-checked before rcode is read.
      RadioProtos.ResponseEditAlbum response = saveScene.task.response.response;
      // There are three outcomes. If the transport succeeded and rcode is 0, the screen closes. If
      // the transport succeeded but rcode is nonzero or there is no response, the refusal toast
      // shows. Any nonzero errType goes to the shared network error display.
      if (errType == 0 && response != null && response.rcode == 0) {
        finish();
      } else if (errType == 0) {
        NetworkErrorToaster.showShortToast(this, getString(R.string.edit_album_refused));
      } else {
        showNetworkError(errType, errCode, scene);
      }
    }
  }
}
