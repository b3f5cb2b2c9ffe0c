/*
 * Radio model that the storages and screens fill from a server RadioPbMessage, from page JSON, or
 * as an id-only stub. updateFrom merges a message into an existing radio and overwrites only the
 * fields the message has, so one object can take partial updates. Static helpers give the
 * notification-bus keys for a radio's changes, for changes to its relation to the user, and for
 * programs contributed to it.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A radio station as the storages and screens keep it. */
public class Radio {
    public long id;
    public String name;
    public String intro;
    public String waveband;
    public String shareUrl;
    public Cover cover;
    public List<Long> jockeyIds;
    public int listeners;
    public int fansCount;
    public int programs;
    public long playCount;
    public int albums;
    public int radioStamp;
    public int programStamp;
    public int flag;
    public int comments;
    public int platId;
    public int type;
    public int state;
    public int groupFlag;
    public List<TagInfo> tags;
    public RadioLabel label;
    /**
     * identities is created eagerly, unlike tags and jockeyIds, which stay null until set.
     */
    public List<PictureInfo> identities = new ArrayList<PictureInfo>();

    /** Key under which changes to this radio are posted on the notification bus. */
    public static String notifyKey(long radioId) {
        return "radio_update_key_" + radioId;
    }

    /** Key under which a change of the radio's relation to the user is posted. */
    public static String getUserChangeKey(long radioId) {
        return "radio_user_change_key_" + radioId;
    }

    /** Key under which a program contributed to a radio is posted (by the program's id). */
    public static String contributionKey(long programId) {
        // The key uses the program id, not the radio id, so contributionKey(9) gives
        // program_contribution_key_9.
        return "program_contribution_key_" + programId;
    }

    /** A radio that carries only its id, for lists filled before the radio is loaded. */
    public static Radio createStub(long radioId) {
        // All other fields keep their defaults: null text and lists and zero counts, but an empty
        // identities list.
        Radio radio = new Radio();
        radio.id = radioId;
        return radio;
    }

    /** A radio in page JSON: "id", "name", "waveband" and "cover". */
    public static Radio fromJson(JSONObject json) {
        Radio radio = new Radio();
        radio.id = json.optLong("id");
        radio.name = json.optString("name", null);
        radio.waveband = json.optString("waveband", null);
        // Without a cover object the cover stays null.
        if (json.optJSONObject("cover") != null) {
            radio.cover = Cover.fromJson(json.optJSONObject("cover"));
        }
        return radio;
    }

    public boolean hasNoBand() {
        // A waveband that is null and one of length 0 both count as no band.
        return waveband == null || waveband.length() == 0;
    }

    /**
     * Copies the fields the message carries; the users of the message are the radio's jockeys.
     */
    public void updateFrom(ModelProtos.RadioPbMessage message) {
        // The id is always overwritten, while the other fields are copied only when present.
        id = message.id;
        if (message.hasName()) {
            name = message.getName();
        }
        if (message.hasIntro()) {
            intro = message.getIntro();
        }
        if (message.hasWaveband()) {
            waveband = message.getWaveband();
        }
        if (message.hasCover()) {
            // A present cover replaces the whole Cover object rather than merging its sizes.
            cover = new Cover(message.cover);
        }
        if (message.hasFansCount()) {
            fansCount = message.fansCount;
        }
        // jockeyIds is replaced only when the message lists users; an empty user list keeps the
        // previous ids.
        if (message.getUsersCount() > 0) {
            jockeyIds = new ArrayList<Long>();
            for (ModelProtos.UserPbMessage user : message.users) {
                // Only the users' ids are kept, in message order.
                jockeyIds.add(user.id);
            }
        }
    }
}
