/*
 * Handles a tap on the commented item's header in the comments screen. If the screen was opened
 * from that item, it simply closes and returns there. Otherwise it opens the program page for
 * program comments, or the special's web page for other comments. It closes when the needed data
 * is missing.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.view.View;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.SpecialRecord;
import com.dorvinia.lizhifm.page.json.WebViewActivity;

final class ProgramClickListener implements View.OnClickListener {
    final GeneralCommentsActivity activity;

    ProgramClickListener(GeneralCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean flagged = true;
        Analytics.onEvent(activity, "EVENT_COMMENT_PROGRAM_CLICK");
        if (activity.openedFromTarget) {
            activity.finish();
            return;
        } else if (activity.isProgramComment) {
            Program program = activity.commentData.getProgram();
            if (program != null) {
                activity.startActivity(ProgramInfoActivity.createIntent(activity, 0, program.id, program.radioId));
                return;
            } else {
                activity.finish();
                return;
            }
        } else {
            SpecialRecord special = activity.commentData.getSpecial();
            if (special != null) {
                Context context = activity;
                String url = special.webUrl;
                String title = special.title;
                // Bit 0 of special.flag decides the boolean passed to the web view. For example,
                // flag 3 gives 3 & 1 = 1, so it stays true; flag 2 gives 0, so it becomes false.
                if ((special.flag & 1) != 1) {
                    flagged = false;
                }
                activity.startActivity(WebViewActivity.createIntent(context, special.id, url, flagged, title));
                return;
            }
            activity.finish();
            return;
        }
    }
}
