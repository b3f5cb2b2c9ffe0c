/*
 * Keeps a comment draft in step with the text field. On each change that the activity reports as
 * differing from the stored draft, the extracted comment text is saved as the draft, or the draft
 * is deleted when that text is empty. The draft's target id and type are then set to the current
 * target, so the draft stays tied to what is being commented on.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvinia.lizhifm.util.PlayRecordUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

final class CommentTextWatcher implements TextWatcher {
    final GeneralCommentsActivity activity;

    CommentTextWatcher(GeneralCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        final String text = charSequence.toString();
        if (this.activity.isChangedFromDraft(text)) {
            String commentText = this.activity.getCommentText(text);
            if (TextFormatUtils.isEmptyText(commentText)) {
                this.activity.deleteDraft();
            } else {
                this.activity.saveDraft(commentText);
            }
            this.activity.draftTargetId = this.activity.targetId;
            // The type comes from whether this is a program comment, with resolveMode's second
            // argument fixed to false.
            this.activity.draftTargetType = PlayRecordUtils.resolveMode(this.activity.isProgramComment, false);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
