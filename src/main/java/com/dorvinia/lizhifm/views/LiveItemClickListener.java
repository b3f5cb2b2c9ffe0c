/*
 * Click handler for a live item. It looks the live up by the item's current id, and unless that
 * live has ended it opens the live screen and records an entry event.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

import com.analytics.agent.StatsAgent;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.live.LiveActivity;
import com.dorvinia.lizhifm.model.Live;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

final class LiveItemClickListener
  implements View.OnClickListener
{
  final LiveItemView liveItem;

  LiveItemClickListener(LiveItemView liveItem)
  {
    this.liveItem = liveItem;
  }

  @Override
  public final void onClick(View view)
  {
    // The live is read again on every click, so any state change since binding is taken into
    // account. If storage has no entry for the id, the click does nothing.
    Live live = AppComponents.getStorage().liveStorage.getLive(this.liveItem.liveId);
    if (live != null)
    {
      // an ended live can no longer be entered
      if (live.state == -1)
      {
        NetworkErrorToaster.showLongToast(this.liveItem.getContext(), this.liveItem.getResources().getString(R.string.live_status_is_end));
        return;
      }
      this.liveItem.getContext().startActivity(LiveActivity.createIntent(this.liveItem.getContext(), this.liveItem.liveId));
      StatsAgent.onEvent(this.liveItem.getContext(), "EVENT_LIVE_ENTER_RADIO");
    }
  }
}
