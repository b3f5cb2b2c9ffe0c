/*
 * Program model with helpers: static builders of notification-bus keys for one program's updates,
 * play count, play state and comment count, a check for high-bitrate audio, and a reader for page
 * JSON.
 */
package com.dorvinia.lizhifm.model;

/** A program (an episode) of a radio. */
public class Program {
    public long id;
    public long radioId;
    public String name;
    public int duration;
    public int createTime;
    public long jockeyId;
    public long playCount;
    public int commentCount;
    public int shareCount;
    public String shareUrl;
    public long albumId;
    public String coverUrl;
    public PlayUrls playUrls;

    /** Keys under which changes to one program are posted on the notification bus. */
    public static String programUpdateKey(long id) {
        // Each key is a distinct prefix plus the id, so program 5 gives program_update_key_5 and
        // the four kinds of key never collide.
        return "program_update_key_" + id;
    }

    public static String playCountKey(long id) {
        return "program_play_count_key_" + id;
    }

    public static String playStateKey(long id) {
        return "program_play_state_key_" + id;
    }

    public static String getCommentCountKey(long id) {
        return "program_comment_count_key_" + id;
    }

    /** Whether the program has its high bitrate audio. */
    public boolean isHighQuality() {
        // This is true only when play urls exist and the high file is set; a program built by
        // fromJson has no play urls, so it returns false.
        return playUrls != null && playUrls.highBitrate.file != null;
    }

    /** A program in page JSON: "id", "name", "duration", "playCount", "commentCount" and "coverUrl". */
    public static Program fromJson(org.json.JSONObject json) {
        Program program = new Program();
        // Missing numbers read as 0 and missing text as null; radioId, jockeyId, shareUrl and
        // playUrls are not read from the JSON.
        program.id = json.optLong("id");
        program.name = json.optString("name", null);
        program.duration = json.optInt("duration");
        program.playCount = json.optLong("playCount");
        program.commentCount = json.optInt("commentCount");
        program.coverUrl = json.optString("coverUrl", null);
        return program;
    }
}
