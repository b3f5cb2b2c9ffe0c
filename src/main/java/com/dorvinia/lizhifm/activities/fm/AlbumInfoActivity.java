/*
 * The album id from the intent drives both the detail view and the removal; the radio and group
 * ids are read only for the header subtitle. The activity listens for RemoveAlbumScene.OP from
 * creation to destruction, but reacts only to the scene its own delete dialog sent. It finishes
 * when that scene ends cleanly and the album is gone from storage.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.Sns;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RemoveAlbumScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.AlbumInfoDetailView;
import com.dorvinia.lizhifm.views.Header;

/**
 * An album of a radio: the header (the title and, below it, the names of the album, its radio and
 * its group; its right button shares the album), the album's name and intro, and for its owner
 * edit and delete.
 */
public class AlbumInfoActivity extends BaseActivity implements AlbumInfoDetailView.AlbumInfoDetailListener,
    SceneEndListener {
  /**
   * Read once from the intent in onCreate; it is 0 if the extra is absent.
   */
  public long albumId;
  private RemoveAlbumScene removeScene;

  public static Intent createIntent(Context context, long albumId, long radioId, long snsId) {
    IntentBuilder builder = new IntentBuilder(context, AlbumInfoActivity.class);
    builder.putExtra("album_id", albumId);
    builder.putExtra("radio_id", radioId);
    builder.putExtra("sns_id", snsId);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    albumId = getIntent().getLongExtra("album_id", 0);
    setContentLayout(R.layout.activity_album_info, false);
    Header header = (Header) findViewById(R.id.header);
    header.setRightButtonOnClickListener(new AlbumShareClickListener(this));
    AlbumInfoDetailView detail = (AlbumInfoDetailView) findViewById(R.id.album_info_detail);
    detail.setAlbumInfoDetailListner(this);
    detail.setAlbumId(albumId);
    AppComponents.getNetSceneQueue().addSceneEndListener(RemoveAlbumScene.OP, this);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.album_info_screen);
    Album album = AppComponents.getStorage().albumStorage.getAlbum(albumId);
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(getIntent().getLongExtra("radio_id", 0));
    Sns sns = AppComponents.getStorage().snsStorage.getSnsById(getIntent().getLongExtra("sns_id", 0));
    // With no group under sns_id, for example when 0 was passed, the group is looked up through
    // the radio instead.
    if (sns == null) {
      sns = AppComponents.getStorage().snsStorage.getSnsByRadioId(getIntent().getLongExtra("radio_id", 0));
    }
    // A missing album, radio or group fills in as an empty string, so the subtitle is always
    // formatted.
    header.setSubTitle(getString(R.string.album_info_screen_ids, album != null ? album.name : "",
        radio != null ? radio.name : "", sns != null ? sns.title : ""));
    header.setSubTitleVisibility(View.VISIBLE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistered after super.onDestroy; a removal that ends later finds no listener, so it
    // cannot finish a screen that is already gone.
    AppComponents.getNetSceneQueue().removeSceneEndListener(RemoveAlbumScene.OP, this);
  }

  @Override
  public void onEdit() {
    // Opens the editor without finishing, so this screen shows again when the user comes back.
    startActivity(EditAlbumActivity.createIntent(this, false, albumId));
  }

  /** Asks, then has the server remove the album; the screen closes once it has. */
  @Override
  public void onDelete() {
    new ActionDialog(this, DialogBuilder.createConfirmDialog(this, getString(R.string.album_delete_title),
        getString(R.string.album_delete_content), getString(R.string.download_delete), null,
        getString(R.string.download_dialog_cancel), new Runnable() {
          @Override
          public void run() {
            // A new scene is made on each confirmation; the field keeps the latest one so
            // onSceneEnd can tell it from other removals.
            removeScene = new RemoveAlbumScene(albumId);
            AppComponents.getNetSceneQueue().send(removeScene);
          }
        })).show();
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    if (scene == removeScene) {
      // Success needs both a clean end and the album no longer in local storage; in any other case
      // the error handler gets the scene's codes.
      if (errType == 0 && AppComponents.getStorage().albumStorage.getAlbum(albumId) == null) {
        finish();
      } else {
        showNetworkError(errType, errCode, scene);
      }
    }
  }
}
