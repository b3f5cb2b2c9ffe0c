/*
 * Static helpers for the comment flow. They decide whether tapping a comment opens the own-comment
 * dialog or a reply, prepare the reply editor, and send a comment. sendComment first appends a
 * local placeholder comment to moment.commentsJson and pushes the moment through updateMoment. It
 * then queues a SendCommentRequest that carries the same time-based id. Throughout, a "toUser"
 * argument is the comment being replied to, and its "fromUser" identifies the target.
 */
package com.dorvinia.lizhifm.activities.moments.comment;

import android.app.Activity;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.network.scene.SendCommentRequest;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentHelper {
	
	/**
	 * 显示评论的操作选项，如若对方为自己，显示 复制|删除，否则打开评论编辑框
	 * 
	 * @param activity
	 * @param moment 对应的动态
	 * @param comment 对应的评论
	 * @param showReply 显示打开评论编辑框的方式
	 */
	public static void showCommentActions(BaseActivity activity, Moment moment, JSONObject comment, Runnable showReply) {
		// Comments whose fromUser id equals the logged-in uid get the copy/delete dialog; a null
		// comment or anyone else's comment goes to showReply.
		long currentUid = AppComponents.getStorage().sessionStorage.getUid();
		try {
			// If fromUser or its id is missing, getJSONObject/getLong throw, and neither the
			// dialog nor the reply opens.
			if (comment != null && currentUid == comment.getJSONObject("fromUser").getLong("id")) {
				new ActionDialog(activity, DialogBuilder.createArrayDialog(activity, activity.getString(R.string.moment_comment_click_dialog_title),
						R.array.moment_comment_delete_or_copy, 
						new CommentClickHandler(moment, comment, activity))).show();
			} else {
				showReply.run();
			}
		} catch (JSONException e) {
			Logger.printException(e);
		}
	}
	
	/**
	 * 准备好评论编辑框的默认文字和要回复的用户的对象
	 * 
	 * @param activity 当前Activity
	 * @param editor 评论编辑框对象
	 * @param moment 对应的动态
	 * @param comment 对应的评论
	 */
	public static void prepareReplyEditor(Activity activity, EmojiMsgEditor editor, Moment moment, JSONObject comment) {
		editor.hideEmojiPanelAndKeyboard();
		// Moment and target comment are kept on the editor as tags; a null comment stores null
		// under tag_second.
		editor.setTag(R.id.tag_first, moment);
		editor.setTag(R.id.tag_second, comment);
		if (comment != null) {
			try {
				editor.setHint(activity.getString(R.string.feed_comment_more_options_reply) + comment
						.getJSONObject("fromUser")
						.getString("name"));
			} catch (JSONException e) {
				Logger.printException(e);
			}
		} else {
			// The empty hint is used when commenting on the moment itself rather than replying.
			editor.setHint("");
		}
	} 
	
	/**
	 * 发送评论
	 * 
	 * @param moment 对应的动态
	 * @param toUser 要回复的评论用户
	 * @param value 回复的文字
	 */
	public static void sendComment(Moment moment, JSONObject toUser, CharSequence value) {
		// Whitespace-only text sends nothing.
		if (!TextUtils.isEmpty(value.toString().trim())) {
			try {
				// The millisecond timestamp becomes the placeholder comment's id and is also
				// passed to the request; two sends in the same millisecond share an id.
				long generatedId = System.currentTimeMillis();
				// insert a fake comment
				JSONArray comments = NBSJSONArrayInstrumentation.init(moment.commentsJson);
				JSONObject newComment = buildCommentJson(moment, generatedId, toUser, value);
				
				// If the placeholder cannot be built, the cache is left alone but the request
				// below is still sent.
				if (newComment != null) {
					comments.put(newComment);
					
					moment.commentsJson = NBSJSONArrayInstrumentation.toString(comments);
					moment.commentCount = comments.length();
					
					MomentCache.getInstance().updateMoment(moment);
				}
				
				// request the comment to server
				
				JSONObject content = new JSONObject();
				// The text goes out untrimmed, as typed.
				content.put("content", value);
				
				if (toUser != null) {
					// The target is the fromUser id of the replied-to comment; replying to a
					// comment from user 42 with "hi" gives {"content":"hi","toUser":42}.
					content.put("toUser", toUser.getJSONObject("fromUser").get("id"));
				}
				String referContent = NBSJSONObjectInstrumentation.toString(content);
				
				
				SendCommentRequest req = new SendCommentRequest(referContent, generatedId, moment.id);
				AppComponents.getNetSceneQueue().send(req);
			} catch (JSONException e) {
				Logger.printException(e);
			}
		}
	}
	
	private static JSONObject buildCommentJson(Moment moment, long generatedId, JSONObject toUser, CharSequence value) {
		SessionStorage session = AppComponents.getStorage().sessionStorage;
		
		JSONObject newComment = null;
		try {
			newComment = new JSONObject();
			
			JSONObject selfUser = new JSONObject();
			
			selfUser.put("id", session.getUid());
			// Name and portrait file names come from the session with "" as the default, so the
			// placeholder shows the current user.
			selfUser.put("name", session.get(2, ""));
			selfUser.put("portrait", new JSONObject()
					.put("thumb", new JSONObject().put("file", session.get(4, "")))
					.put("original", new JSONObject().put("file", session.get(7, "")))
					);
			
			newComment.put("fromUser", selfUser);
			if (toUser != null) {
				JSONObject toUserObject = new JSONObject();
				
				// Only the replied-to author's id and name are copied into the placeholder's
				// toUser.
				toUserObject.put("id", toUser.getJSONObject("fromUser").getLong("id"));
				toUserObject.put("name", toUser.getJSONObject("fromUser").getString("name"));
				
				newComment.put("toUser", toUserObject);
			}
			newComment.put("content", value);
			newComment.put("id", generatedId);
			newComment.put("momentId", moment.id);
		} catch (JSONException e) {
			// Any JSON failure yields null, which makes sendComment skip the local insert.
			newComment = null;
			Logger.printException(e);
		}
		return newComment;
	}
}
