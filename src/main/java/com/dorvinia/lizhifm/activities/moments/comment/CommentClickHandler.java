/*
 * Acts on the choice made in the action dialog for a user's own comment: row 0 deletes it and row
 * 1 copies it. Delete rebuilds the moment's comments JSON without that comment, resets the count,
 * pushes the moment through MomentCache.updateMoment so listeners refresh, and then queues a
 * ChannelScene with the moment and comment ids. Copy puts the comment text on the clipboard and
 * shows a toast.
 */
package com.dorvinia.lizhifm.activities.moments.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.network.scene.ChannelScene;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentClickHandler implements DialogInterface.OnClickListener {
	final Moment moment;
	final JSONObject comment;
	final BaseActivity activity;
	
	CommentClickHandler(Moment moment, JSONObject comment, BaseActivity activity) {
		this.moment= moment;
		this.comment= comment;
		this.activity= activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int which) {
		// which is the index of the tapped row in the dialog's item array; other indexes are
		// ignored.
		switch (which) {
		case 0:
			delete(this.moment, this.comment);
			break;
		
		case 1:
			copy(activity, comment);
			break;
		}
	}
	
	private void delete(Moment moment, JSONObject comment) {
		try {
			JSONArray comments = NBSJSONArrayInstrumentation.init(moment.commentsJson);
			JSONArray newCommentsArray = new JSONArray();
			
			for (int i = 0; i < comments.length(); i++) {
				JSONObject item = comments.getJSONObject(i);
				// Every entry with the matching id is dropped, so duplicates of that comment are
				// removed too.
				if (item.getLong("id") != comment.getLong("id")) {
					newCommentsArray.put(item);
				}
			}
			
			moment.commentsJson = NBSJSONArrayInstrumentation.toString(newCommentsArray);
			// The count follows the length of the filtered array.
			moment.commentCount = newCommentsArray.length();
			
			// The cached moment changes before the network request is queued.
			MomentCache.getInstance().updateMoment(moment);
			
			ChannelScene scene = new ChannelScene(moment.id, comment.getLong("id"));
			AppComponents.getNetSceneQueue().send(scene);
		} catch (JSONException e) {
			// A JSON error, such as a missing "id", stops both the cache update and the request.
			Logger.printException(e);
		}
	}
	
	private void copy(BaseActivity activity, JSONObject comment) {
		try {
			// This uses the android.text ClipboardManager, whose setText takes plain text.
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = comment.getString("content");
			clipboard.setText(text);
			NetworkErrorToaster.showLongToast(activity, activity.getString(R.string.has_copy_chat_content));
			
		} catch (JSONException e) {
			Logger.printException(e);
		}
	}
}
