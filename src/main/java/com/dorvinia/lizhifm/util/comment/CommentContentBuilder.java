/*
 * Turns a comment's text and its optional reply target into a JSON string.
 */
package com.dorvinia.lizhifm.util.comment;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the content a comment is sent with: a JSON object of the text ("content") and, for a
 * reply, the id of the comment replied to ("replyCommentId").
 */
public final class CommentContentBuilder {
  private CommentContentBuilder() {
  }

  public static String build(String text, long replyCommentId) {
    JSONObject content = new JSONObject();
    try {
      content.put("content", text);
      // An id of 0 or less means no reply, so the key is left out; build("hi", 0) gives
      // {"content":"hi"}.
      if (replyCommentId > 0) {
        content.put("replyCommentId", replyCommentId);
      }
    } catch (JSONException e) {
      Logger.error(e);
    }
    return content.toString();
  }
}
