/*
 * Static helper that copies the three header strings from JSON into a HeaderInfo the caller owns.
 */
package com.dorvinia.lizhifm.model.page;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a page's "header": its "title", "imageUrl" and "subtitle". */
public final class PageHeaderParser {
    public static void parse(JSONObject json, HeaderInfo info) throws JSONException {
        // An absent key leaves its field unchanged, so a reused HeaderInfo keeps values from an
        // earlier header.
        if (json.has("title")) {
            info.title = json.getString("title");
        }
        if (json.has("imageUrl")) {
            info.imageUrl = json.getString("imageUrl");
        }
        if (json.has("subtitle")) {
            info.subtitle = json.getString("subtitle");
        }
    }

    public static final class HeaderInfo {
        public String title;
        public String imageUrl;
        public String subtitle;
    }
}
