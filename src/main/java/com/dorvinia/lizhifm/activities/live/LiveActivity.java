/*
 * Opens a live show by the id in its intent, shows its name and a state line, and starts its
 * stream. If storage has no show for that id, the screen finishes at once. Player events arrive in
 * onEvent through the shared dispatcher. The screen joins the dispatcher before it starts playing
 * and leaves it on destroy, when the player is also released.
 */
package com.dorvinia.lizhifm.activities.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.liveplayer.LiveMediaPlayer;
import com.dorvinia.lizhifm.liveplayer.LivePlayerEventDispatcher;
import com.dorvinia.lizhifm.liveplayer.LivePlayerListener;
import com.dorvinia.lizhifm.model.Live;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * A live show: plays its stream with the live player while the screen is open and says what the
 * player is doing (preparing, playing, stopped, ended, an error).
 */
public class LiveActivity extends BaseActivity implements LivePlayerListener {
  private LiveMediaPlayer player;
  private TextView stateText;

  public static Intent createIntent(Context context, long liveId) {
    return new IntentBuilder(context, LiveActivity.class).putExtra("live_id", liveId).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra gives id 0, which normally finds no show and ends the screen.
    long liveId = getIntent().getLongExtra("live_id", 0L);
    Live live = AppComponents.getStorage().liveStorage.getLive(liveId);
    if (live == null) {
      // Returns before the views and the player exist, so onDestroy must cope with a null player.
      finish();
      return;
    }
    setContentLayout(R.layout.activity_live, false);
    Header header = (Header) findViewById(R.id.header);
    header.setTitle(live.name);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    stateText = (TextView) findViewById(R.id.live_state);
    stateText.setText(R.string.live_state_preparing);
    // Joins the dispatcher before play is called, so events raised by starting the stream already
    // reach this screen.
    LivePlayerEventDispatcher.getInstance().mListeners.add(this);
    player = new LiveMediaPlayer(this);
    // Player events go to the shared dispatcher, which forwards them to every listener it holds.
    player.setEventHandler(LivePlayerEventDispatcher.getInstance());
    try {
      player.play(liveId, live.url, false);
    } catch (RemoteException e) {
      // A failed start is only logged, and the label stays on "preparing".
      Logger.logException(e);
    }
  }

  @Override
  protected void onDestroy() {
    // Leaves the dispatcher first, so no event touches the views after the screen is gone.
    LivePlayerEventDispatcher.getInstance().mListeners.remove(this);
    if (player != null) {
      player.release();
    }
    super.onDestroy();
  }

  /** 1 completed, 2 an error, 3 a state ("state": 5 preparing, 1 playing, 3 stopped, 4 ended). */
  @Override
  public void onEvent(int what, long liveId, String url, Bundle payload) {
    if (what == 1) {
      stateText.setText(R.string.live_state_ended);
    } else if (what == 2) {
      stateText.setText(R.string.live_state_error);
    } else if (what == 3 && payload != null) {
      // Any state other than 5, 1 or 4 shows "stopped"; for example 3 does, and so would an
      // unknown value such as 7.
      int state = payload.getInt("state");
      stateText.setText(state == 5 ? R.string.live_state_preparing : state == 1 ? R.string.live_state_playing
          : state == 4 ? R.string.live_state_ended : R.string.live_state_stopped);
    }
  }
}
