package com.dorvinia.lizhifm.views;

import com.analytics.agent.StatsAgent;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.network.scene.CancelLaudCommentScene;
import com.dorvinia.lizhifm.network.scene.LaudCommentScene;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

final class GeneralCommentViewListener
  implements ProgramCommentItemView.CommentActionListener
{
  final GeneralCommentView view;

  GeneralCommentViewListener(GeneralCommentView paramGeneralCommentView)
  {
    this.view = paramGeneralCommentView;
  }

  @Override
  public final boolean isLaudable()
  {
    SessionStorage localSessionStorage = AppComponents.getStorage().sessionStorage;
    // only a signed-in user may laud; otherwise the login flow is started
    if ((localSessionStorage.isLoggedIn()) && (localSessionStorage.getUid() > 0L))
      return true;
    ((BaseToolbarActivity)this.view.getContext()).startLogin();
    return false;
  }

  @Override
  public final void onLaudChanged(long paramLong, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      LaudCommentScene localLaudCommentScene = new LaudCommentScene(paramLong);
      AppComponents.getNetSceneQueue().send(localLaudCommentScene);
      // Only the laud event carries a label with program and comment ids; the cancel event below
      // is sent without one.
      StatsAgent.onEventWithLabel(this.view.getContext(), "EVENT_PROGRAM_COMMENT_RATE", Analytics.programCommentLabel(this.view.programId, paramLong));
      return;
    }
    CancelLaudCommentScene localCancelLaudCommentScene = new CancelLaudCommentScene(paramLong);
    AppComponents.getNetSceneQueue().send(localCancelLaudCommentScene);
    StatsAgent.onEvent(this.view.getContext(), "EVENT_COMMENT_CANCEL");
  }
}
