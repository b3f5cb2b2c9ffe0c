/*
 * A holder, never instantiated, for the callback that reports a tapped comment together with its
 * moment.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import com.dorvinia.lizhifm.model.Moment;

import org.json.JSONObject;

/** The listeners of the moment views. */
public final class MomentListeners {
	private MomentListeners() {
	}

	/** A comment of a moment tapped. */
	public interface CommentClickListener {
		void onCommentClick(Moment moment, JSONObject comment);
	}
}
