/*
 * Cover model with a base url and two Photo sizes, filled from a server PhotoPbMessage or from
 * page JSON. Both Photo objects are created with the cover, so callers can write their parts
 * without null checks.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

import org.json.JSONObject;

/**
 * A picture in two sizes. The part files are relative to baseUrl when the cover came from the
 * server; the storages keep them as stored.
 */
public class Cover {
    public String baseUrl;
    /**
     * Both sizes are created eagerly, so they are not null even when the source lacks them; in
     * that case file stays null and the sizes stay 0.
     */
    public Photo thumb = new Photo();
    public Photo original = new Photo();

    public Cover() {
    }

    public Cover(ModelProtos.PhotoPbMessage photo) {
        // A size the message lacks keeps its empty Photo, so a missing thumb leaves file null and
        // width and height 0.
        baseUrl = photo.getBaseUrl();
        if (photo.hasThumb()) {
            thumb.file = photo.thumb.getFile();
            thumb.width = photo.thumb.width;
            thumb.height = photo.thumb.height;
        }
        if (photo.hasOriginal()) {
            original.file = photo.original.getFile();
            original.width = photo.original.width;
            original.height = photo.original.height;
        }
    }

    /** A cover in page JSON: "baseUrl", and "thumb" and "original" each with "file", "width", "height". */
    public static Cover fromJson(JSONObject json) {
        Cover cover = new Cover();
        // optString with a null fallback keeps an absent key null.
        cover.baseUrl = json.optString("baseUrl", null);
        JSONObject thumb = json.optJSONObject("thumb");
        if (thumb != null) {
            cover.thumb.file = thumb.optString("file", null);
            // optInt gives 0 when the key is missing or its value is not a number.
            cover.thumb.width = thumb.optInt("width");
            cover.thumb.height = thumb.optInt("height");
        }
        JSONObject original = json.optJSONObject("original");
        if (original != null) {
            cover.original.file = original.optString("file", null);
            cover.original.width = original.optInt("width");
            cover.original.height = original.optInt("height");
        }
        return cover;
    }

    /** One size of the picture. */
    public static class Photo {
        public String file;
        public int width;
        public int height;
    }
}
