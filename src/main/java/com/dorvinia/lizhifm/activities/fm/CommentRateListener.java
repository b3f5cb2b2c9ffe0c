/*
 * Connects the laud control on comment items to the network. It starts login before a laud when no
 * user is signed in, then queues either a laud or a cancel-laud request for the comment and logs a
 * matching analytics event.
 */
package com.dorvinia.lizhifm.activities.fm;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.network.scene.CancelLaudCommentScene;
import com.dorvinia.lizhifm.network.scene.LaudCommentScene;
import com.dorvinia.lizhifm.views.ProgramCommentItemView;

final class CommentRateListener implements ProgramCommentItemView.CommentActionListener {
    final GeneralCommentsActivity activity;

    CommentRateListener(GeneralCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isLaudable() {
        // A uid of zero or below means there is no session, so the login screen is started and
        // false is returned, refusing the laud.
        if (AppComponents.getStorage().sessionStorage.getUid() <= 0L) {
            activity.startLogin();
            return false;
        }
        return true;
    }

    @Override
    public final void onLaudChanged(long commentId, boolean laud) {
        LaudCommentScene commentRateScene;
        if (laud) {
            commentRateScene = new LaudCommentScene(commentId);
            AppComponents.getNetSceneQueue().send(commentRateScene);
            // Only a laud is logged with a label, built from the activity's target id and the
            // comment id; a cancel is logged without one.
            Analytics.onEventWithLabel(activity, "EVENT_COMMENT_RATE", com.dorvinia.lizhifm.Analytics.programCommentLabel(activity.targetId, commentId));
            return;
        }
        CancelLaudCommentScene commentRateCancelScene;
        commentRateCancelScene = new CancelLaudCommentScene(commentId);
        AppComponents.getNetSceneQueue().send(commentRateCancelScene);
        Analytics.onEvent(activity, "EVENT_COMMENT_CANCEL");
    }
}
