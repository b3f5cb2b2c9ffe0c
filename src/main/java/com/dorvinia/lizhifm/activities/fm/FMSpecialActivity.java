/*
 * Shows a special from local storage first, and asks the server for it only when the kept copy is
 * not a web page. showSpecial both draws the screen and reports whether the screen stayed open.
 * When the SpecialScene ends, showSpecial runs again, so a reply that brings a web url still
 * switches to the web view then. The listener is registered before the first showSpecial, so a
 * screen that finishes there leaves its removal to onDestroy.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.SpecialRecord;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.SpecialScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * A special (a topic), as the special storage keeps it: its title, cover and intro; one that
 * holds a web url is that page, opened in the web view instead. The special is asked for (op 77)
 * and shown again as it comes.
 */
public class FMSpecialActivity extends BaseActivity implements SceneEndListener {
  private SpecialScene specialScene;

  /**
   * type and group_type are only stored. title is used as the header when the kept special has no
   * title.
   */
  public static Intent createIntent(Context context, long specialId, int type, String title, int groupType) {
    IntentBuilder builder = new IntentBuilder(context, FMSpecialActivity.class);
    builder.putExtra("special_id", specialId);
    builder.putExtra("type", type);
    if (title != null) {
      builder.putExtra("title", title);
    }
    builder.putExtra("group_type", groupType);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_fm_special, false);
    ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new BackButtonListener(this));
    AppComponents.getNetSceneQueue().addSceneEndListener(SpecialScene.OP, this);
    if (showSpecial()) {
      specialScene = new SpecialScene(getIntent().getLongExtra("special_id", 0));
      AppComponents.getNetSceneQueue().send(specialScene);
    }
  }

  @Override
  protected void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(SpecialScene.OP, this);
    super.onDestroy();
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    if (scene == specialScene) {
      // Any end of this scene redraws, failed or not. On failure the kept copy, or the missing
      // text, stays as shown.
      showSpecial();
    }
  }

  /** Shows the special as kept; false when it is a web page, opened instead of this screen. */
  private boolean showSpecial() {
    SpecialRecord special = AppComponents.getStorage().specialStorage.getSpecial(getIntent().getLongExtra("special_id", 0));
    // A null or empty webUrl keeps the native screen.
    if (special != null && special.webUrl != null && special.webUrl.length() > 0) {
      // Bit 1 of the flags makes the page shareable, as on the comments screen.
      startActivity(WebViewActivity.createIntent(this, special.id, special.webUrl, (special.flag & 1) == 1, special.title));
      finish();
      return false;
    }
    Header header = (Header) findViewById(R.id.header);
    // A null kept title falls back to the intent's title. An empty kept title skips the intent's
    // title and goes to the default string, as does an absent or empty intent title.
    String title = special != null && special.title != null ? special.title : getIntent().getStringExtra("title");
    header.setTitle(title != null && title.length() > 0 ? title : getString(R.string.fm_special_screen));
    TextView intro = (TextView) findViewById(R.id.fm_special_intro);
    // With no special kept yet, only the missing text is shown. True is returned so that onCreate
    // still sends the scene.
    if (special == null) {
      intro.setText(R.string.fm_special_missing);
      return true;
    }
    intro.setText(special.intro);
    // The cover is loaded only when the special has one with a thumb file; otherwise the view
    // keeps what the layout gives it.
    if (special.cover != null && special.cover.thumb.file != null) {
      ImageLoader.getInstance().displayImage(special.cover.thumb.file, (ImageView) findViewById(R.id.fm_special_cover));
    }
    return true;
  }
}
