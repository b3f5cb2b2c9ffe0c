/*
 * Comment model built either empty or from a server CommentBuf, and turned back into JSON for a
 * web page's script. A static helper gives the notification-bus key for changes to one comment.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

import org.json.JSONException;
import org.json.JSONObject;

/** A comment on a program, with the comment it replies to. */
public class Comment {
    public long id;
    public String content;
    public String originContent;
    public long createTime;
    public int flags;
    public int laudCount;
    public User user;
    public User replyUser;

    public Comment() {
    }

    /** A comment of a feed's conversation or of a program, as the server sends it. */
    public Comment(ModelProtos.CommentBuf buf) {
        // Users are copied field by field into fresh User objects rather than kept as message
        // objects.
        id = buf.id;
        content = buf.getContent();
        createTime = buf.createTime;
        if (buf.hasUser()) {
            user = new User();
            user.copyFrom(buf.user);
        }
        flags = buf.flags;
        laudCount = buf.laudCount;
        // originContent is read only when a reply user is present; otherwise it stays null.
        if (buf.hasReplyUser()) {
            replyUser = new User();
            replyUser.copyFrom(buf.replyUser);
            originContent = buf.getOriginContent();
        }
    }

    /** Key under which changes to the comment are posted on the notification bus. */
    public static String getChangeKey(long id) {
        // For id 7 this gives comment_change_key_7.
        return "comment_change_key_" + id;
    }

    /** The comment as the web page's script reads it. */
    public JSONObject toJson() {
        // JSONObject.put with a null value removes the key, so a null content or originContent
        // leaves that key out of the result.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("content", content).put("originContent", originContent)
                    .put("createTime", createTime).put("flags", flags).put("laudCount", laudCount);
            // Users are written only as id and name, and a missing user leaves its key out.
            if (user != null) {
                json.put("user", new JSONObject().put("id", user.id).put("name", user.name));
            }
            if (replyUser != null) {
                json.put("replyUser", new JSONObject().put("id", replyUser.id).put("name", replyUser.name));
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers, which a comment does not hold
        }
        return json;
    }
}
