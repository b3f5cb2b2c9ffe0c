/*
 * Handles like and unlike actions on a comment view. Before a like, it checks that a user is
 * signed in and starts the login flow if not. On a change, it queues a like or unlike request and
 * records an analytics event.
 */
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

  GeneralCommentViewListener(GeneralCommentView view)
  {
    this.view = view;
  }

  @Override
  public final boolean isLaudable()
  {
    // A uid of zero or below counts as signed out even when isLoggedIn is true. The view's context
    // must be a BaseToolbarActivity, or the cast for startLogin throws.
    SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
    // only a signed-in user may laud; otherwise the login flow is started
    if ((sessionStorage.isLoggedIn()) && (sessionStorage.getUid() > 0L))
      return true;
    ((BaseToolbarActivity)this.view.getContext()).startLogin();
    return false;
  }

  @Override
  public final void onLaudChanged(long commentId, boolean isLaud)
  {
    if (isLaud)
    {
      LaudCommentScene scene = new LaudCommentScene(commentId);
      AppComponents.getNetSceneQueue().send(scene);
      // The like event is labelled with both the view's program id and the comment id, while the
      // unlike event carries no label.
      StatsAgent.onEventWithLabel(this.view.getContext(), "EVENT_PROGRAM_COMMENT_RATE", Analytics.programCommentLabel(this.view.programId, commentId));
      return;
    }
    CancelLaudCommentScene scene = new CancelLaudCommentScene(commentId);
    AppComponents.getNetSceneQueue().send(scene);
    StatsAgent.onEvent(this.view.getContext(), "EVENT_COMMENT_CANCEL");
  }
}
