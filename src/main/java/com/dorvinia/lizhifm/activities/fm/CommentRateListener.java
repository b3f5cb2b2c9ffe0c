package com.dorvinia.lizhifm.activities.fm;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.EventLabels;
import com.dorvinia.lizhifm.network.scene.CommentRateCancelScene;
import com.dorvinia.lizhifm.network.scene.CommentRateScene;
import com.dorvinia.lizhifm.views.CommentLaudView;

final class CommentRateListener implements CommentLaudView.CommentActionListener {
    final GeneralCommentsActivity activity;

    CommentRateListener(GeneralCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isLaudable() {
        // A user id of zero or less is treated as not logged in. In that case the user is sent to
        // the login page and the laud is refused.
        if (GeneralCommentsActivity.getLoginUserId() <= 0L) {
            activity.toLoginPage();
            return false;
        }
        return true;
    }

    @Override
    public final void onLaudChanged(long commentId, boolean laud) {
        com.dorvinia.lizhifm.network.scene.CommentRateScene commentRateScene;
        // True sends a rate request and logs the event with the target and comment ids. False
        // sends a cancel request and logs a cancel event.
        if (laud) {
            commentRateScene = new CommentRateScene(commentId);
            AppComponents.getSceneQueue().send(commentRateScene);
            Analytics.onEventWithLabel(activity, "EVENT_COMMENT_RATE", EventLabels.commentRateLabel(activity.targetId, commentId));
            return;
        }
        com.dorvinia.lizhifm.network.scene.CommentRateCancelScene commentRateCancelScene;
        commentRateCancelScene = new CommentRateCancelScene(commentId);
        AppComponents.getSceneQueue().send(commentRateCancelScene);
        Analytics.onEvent(activity, "EVENT_COMMENT_CANCEL");
    }
}
