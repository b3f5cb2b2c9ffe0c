/*
 * Card for one live broadcast, showing its name, time range, cover and status. bind stores the
 * live id and fills the views from the given Live or from storage, and updateStatus restyles the
 * card for the pre-start, live and ended states. As an observer, it reads the stored live again on
 * a live_state notification. The attached click listener opens the live by the id that bind
 * stored.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Live;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class LiveItemView extends BaseCustomView
  implements Observer
{
  private ImageView coverView;
  private RelativeLayout layout;
  /**
   * Set by bind; read by the click listener and by onNotify to look the live up again.
   */
  long liveId;
  private AnimationDrawable playAnimation;
  private ImageView playImageView;
  private TextView playPreTextView;
  private TextView playTextView;
  private View shadowView;
  private TextView timeView;
  private TextView nameView;

  public LiveItemView(Context context)
  {
    this(context, null);
  }

  public LiveItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    inflate(context, R.layout.view_live_item, this);
    setBackgroundColor(getResources().getColor(17170445));
    this.coverView = ((ImageView)findViewById(R.id.item_live_cover));
    this.playImageView = ((ImageView)findViewById(R.id.item_live_play_img));
    // The play image's drawable must be an AnimationDrawable, or this cast throws.
    this.playAnimation = ((AnimationDrawable)this.playImageView.getDrawable());
    this.nameView = ((TextView)findViewById(R.id.item_live_name));
    this.playTextView = ((TextView)findViewById(R.id.item_live_play_text));
    this.timeView = ((TextView)findViewById(R.id.item_live_time));
    this.playPreTextView = ((TextView)findViewById(R.id.item_live_play_pre_text));
    this.layout = ((RelativeLayout)findViewById(R.id.item_live_layout));
    this.shadowView = findViewById(R.id.item_live_shadow);
    setOnClickListener(new LiveItemClickListener(this));
  }

  public final void bind(long liveId, Live live)
  {
    this.liveId = liveId;
    // With no Live given, it falls back to storage. If none is found, only liveId changes and the
    // views keep whatever they showed before.
    if (live == null)
      live = AppComponents.getStorage().liveStorage.getLive(this.liveId);
    if (live != null)
    {
      this.nameView.setText(live.name);
      this.timeView.setText(TextFormatUtils.formatTimeRange(live.startTime, live.endTime));
      // The cover is loaded only when the whole cover, thumb and file chain is present; otherwise
      // the previous image stays.
      if ((live.cover != null) && (live.cover.thumb != null) && (live.cover.thumb.file != null))
        ImageLoader.getInstance().displayImage(live.cover.thumb.file, this.coverView);
      updateStatus(live.state);
    }
  }

  public final void updateStatus(int state)
  {
    // 0 shows the pre-start text and 1 shows the running play animation. -1 has an empty case, so
    // it leaves the switch and reaches the ended styling below. Any other value returns without
    // changing anything.
    switch (state)
    {
    default:
      return;
    case 0:
      this.layout.setBackgroundColor(getResources().getColor(R.color.color_94826f));
      this.shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alpha_80_0_0c_94826f_background));
      this.playImageView.setVisibility(8);
      // The animation is stopped whenever the play image is hidden, so a card that leaves state 1
      // does not keep animating.
      this.playAnimation.stop();
      this.playTextView.setVisibility(8);
      this.playPreTextView.setVisibility(0);
      this.playPreTextView.setText(getResources().getString(R.string.live_is_play_pre));
      return;
    case 1:
      this.layout.setBackgroundColor(getResources().getColor(R.color.color_b0a59a));
      this.shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alpha_80_0_0c_b0a59a_background));
      this.playImageView.setVisibility(0);
      this.playAnimation.start();
      this.playTextView.setVisibility(0);
      this.playPreTextView.setVisibility(8);
      return;
    case -1:
    }
    this.layout.setBackgroundColor(getResources().getColor(R.color.color_94826f));
    this.shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alpha_80_0_0c_94826f_background));
    this.playImageView.setVisibility(8);
    this.playAnimation.stop();
    this.playTextView.setVisibility(8);
    this.playPreTextView.setVisibility(0);
    this.playPreTextView.setText(getResources().getString(R.string.live_status_end));
  }

  @Override
  public final void draw(Canvas canvas)
  {
    super.draw(canvas);
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
  }

  @Override
  public final Context getObserverContext()
  {
    return getContext();
  }

  @Override
  public final void onNotify(String key, Object data)
  {
    // Other keys are ignored, and the notification data is not used: the state always comes from
    // storage, and a missing live leaves the card unchanged.
    if ("live_state".equals(key))
    {
      Live live = AppComponents.getStorage().liveStorage.getLive(this.liveId);
      if (live != null)
        updateStatus(live.state);
    }
  }
}
