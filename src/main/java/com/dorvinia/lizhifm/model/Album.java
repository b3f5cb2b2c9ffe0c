/*
 * Plain album data; its only logic builds the notification-bus key for changes to an album's
 * programs.
 */
package com.dorvinia.lizhifm.model;

/** An album of a radio, as the album storage keeps it. */
public class Album {
    public long id;
    public String name;
    public String intro;
    public String shareUrl;
    public Cover cover;
    public int programCount;
    public int stamp;
    public long jockey;
    public Radio radio;
    /** Marks the "add album" entry shown at the end of a list. */
    public boolean isAddEntry;

    /** Key under which changes to the album's programs are posted on the notification bus. */
    public static String notifyKey(long id) {
        // The key is the prefix followed by the id, so album 42 gives album_update_key_42 and
        // equal ids always share one key.
        return "album_update_key_" + id;
    }
}
