/*
 * Turns one JSON entry into an item, or into null when it cannot be used.
 */
package com.dorvinia.lizhifm.subApp.models;

import org.json.JSONObject;

/** A recommended app: {"name", "packageName", "downloadPath" (the url of its APK)}. */
public class SubAppItem {
    public String name;
    public String packageName;
    public String downloadPath;

    /** Null for an entry without a package name. */
    public static SubAppItem fromJson(JSONObject json) {
        // An empty package name counts as missing, so such entries are dropped.
        if (json == null || json.optString("packageName", "").length() == 0) {
            return null;
        }
        SubAppItem item = new SubAppItem();
        // The name and download path default to null when absent. The package name is known to be
        // present by this point.
        item.name = json.optString("name", null);
        item.packageName = json.optString("packageName");
        item.downloadPath = json.optString("downloadPath", null);
        return item;
    }
}
