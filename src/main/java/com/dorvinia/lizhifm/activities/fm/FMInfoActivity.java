/*
 * Builds a radio's page from what local storage holds, then refreshes it from the server.
 * showRadio fills the subtitle, the subscribe label and the intro view from storage, and loadRadio
 * sends the info and fans scenes. onSceneEnd redraws through showRadio after any scene of the four
 * ops it listens to. The fans reply becomes User objects published through the static fansUsers,
 * which outlives this screen and holds whichever radio's fans arrived last. Similar radios, albums
 * and programs are set up once in onCreate.
 */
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
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.RadioFansResponse;
import com.dorvinia.lizhifm.network.scene.RadioFansScene;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.network.scene.RemoveFavoritesScene;
import com.dorvinia.lizhifm.network.scene.RequestAddFavoritesScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.QrCodePopupWindow;
import com.dorvinia.lizhifm.views.SimilarityRadioItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio's page: the header (the title and, below it, the radio's name), the radio's intro (with
 * its details and first fans as the server gives them, ops 54 and 60), the radios kept as similar
 * to it, its albums and its programs; the header's right button shows the radio's QR code, the
 * other one subscribes to the radio or unsubscribes (ops 42 and 43; signed out, it asks for sign-in).
 */
public class FMInfoActivity extends BaseToolbarActivity implements SceneEndListener {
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
  /**
   * onCreate and onDestroy walk this same array, so every listener added is also removed.
   */
  private static final int[] OPS = {RadioInfoScene.OP, RadioFansScene.OP, 42, 43};
  private long radioId;
  private Header header;
  private RadioFansScene fansScene;
  /**
   * Holds whichever of the remove or add scenes was sent last, and goes back to null once its end
   * is handled.
   */
  private NetworkScene favoriteScene;

  public static Intent createIntent(Context context, long radioId) {
    IntentBuilder builder = new IntentBuilder(context, FMInfoActivity.class);
    builder.putExtra("radio_id", radioId);
    return builder.intent;
  }

  /**
   * onCreate does not read nav_source or title back. A null title is left out, so the extra is
   * absent rather than null.
   */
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
    radioId = getIntent().getLongExtra("radio_id", 0);
    header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.fm_info_screen);
    header.setSubTitleVisibility(View.VISIBLE);
    header.setRightButton1OnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
          startLogin();
          return;
        }
        // The choice is made from the favorite storage at tap time. The label matches the action
        // as long as showRadio has run since the last change.
        favoriteScene = isSubscribed() ? new RemoveFavoritesScene(radioId) : new RequestAddFavoritesScene(radioId);
        AppComponents.getNetSceneQueue().send(favoriteScene);
      }
    });
    // The kept radio is drawn before the network is asked, so the page has content at once; each
    // scene end redraws it.
    showRadio();
    // Listeners go in before loadRadio sends its scenes, so the replies to those scenes have a
    // listener to reach.
    for (int op : OPS) {
      AppComponents.getNetSceneQueue().addSceneEndListener(op, this);
    }
    loadRadio();
    header.setRightButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The code's content is the radio id as decimal text, tagged with type "radio": radio
        // 12345 gives "12345".
        new QrCodePopupWindow(FMInfoActivity.this, "radio", String.valueOf(getIntent().getLongExtra("radio_id", 0)), 0)
            .showAtLocation(v, Gravity.CENTER, 0, 0);
      }
    });
    showSimilarRadios(getIntent().getLongExtra("radio_id", 0));
    // After a re-creation the fragment manager already holds the earlier fragments. Both are added
    // only when the container is empty, so they are not stacked twice.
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

  @Override
  protected void onDestroy() {
    for (int op : OPS) {
      AppComponents.getNetSceneQueue().removeSceneEndListener(op, this);
    }
    super.onDestroy();
  }

  /** Asks for the radio's details (its fans count among them) and its first fans. */
  private void loadRadio() {
    AppComponents.getNetSceneQueue().send(new RadioInfoScene(radioId, null));
    // The arguments 0 and 20 are passed as given. Replacing fansScene means onSceneEnd recognises
    // only the latest fans request.
    fansScene = new RadioFansScene(radioId, 0, 20);
    AppComponents.getNetSceneQueue().send(fansScene);
  }

  /** The radio as kept: its name under the title, subscribed or not, its intro. */
  private void showRadio() {
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
    // A radio that is not yet kept, or kept without a name, shows an empty subtitle until a later
    // scene end redraws it.
    header.setSubTitle(radio != null && radio.name != null ? radio.name : "");
    header.setRightButton1Label(getString(isSubscribed() ? R.string.fm_info_unsubscribe : R.string.subscribe));
    ((RadioIntroView) findViewById(R.id.fm_info_radio_intro)).setRadioId(radioId);
  }

  private boolean isSubscribed() {
    // Subscribed means a favorite entry exists for the signed-in uid and this radio. The true
    // argument is passed as given.
    return AppComponents.getStorage().favoriteStorage.existsFavorite(
        AppComponents.getStorage().sessionStorage.getUid(), radioId, true);
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    // A failed fans request leaves fansUsers as it was, which may be another radio's fans.
    if (scene == fansScene && errType == 0) {
      RadioProtos.ResponseRadioFans response = ((RadioFansResponse) fansScene.reqResp.getResponse()).response;
      if (response != null && response.rcode == 0) {
        List<User> users = new ArrayList<User>();
        for (ModelProtos.UserPbMessage pb : response.getUsers()) {
          User user = new User();
          user.copyFrom(pb);
          users.add(user);
        }
        // The list is replaced, not merged, so a reply with no users leaves fansUsers empty.
        fansUsers = users;
      }
    } else if (scene == favoriteScene) {
      // Cleared first, so a repeated end for this scene is not handled twice.
      favoriteScene = null;
      if (errType != 0) {
        showNetworkError(errType, errCode, scene);
      } else {
        // The fans changed with the subscription.
        loadRadio();
      }
    }
    // This runs after every reported scene of the four ops, including ones sent by other screens,
    // so the label and intro follow storage.
    showRadio();
  }

  /** The radios kept as similar to this one, a tile each (none kept: no row). */
  private void showSimilarRadios(long radioId) {
    LinearLayout row = (LinearLayout) findViewById(R.id.fm_info_similar_radios);
    List<Long> similarIds = AppComponents.getStorage().similarityRadioStorage.getSimilarIds(radioId);
    // The tiles share the row equally through width 0 and weight 1: three similar radios get a
    // third each.
    for (int i = 0; i < similarIds.size(); i++) {
      SimilarityRadioItemView item = new SimilarityRadioItemView(this);
      item.position = i;
      // Besides its position and its own id, each tile is given the id of the radio whose page
      // this is.
      item.setSimilariyRadioId(radioId);
      item.setRadioId(similarIds.get(i));
      row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
    row.setVisibility(similarIds.isEmpty() ? View.GONE : View.VISIBLE);
  }
}
