/*
 * Holds a list key and a page counter. createFirstScene resets the counter to 0 and
 * createNextScene advances it; each returns a RadioListScene for that page, ten radios per page.
 */
package com.dorvinia.lizhifm.page.json.components.action;

import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.scene.RadioListScene;

import org.json.JSONException;
import org.json.JSONObject;

/** A component's "request": the key of the radio list it shows, got ten radios a page. */
public final class ComponentRequest {
    public String key;
    private int page;

    public static ComponentRequest fromJson(JSONObject json) throws JSONException {
        ComponentRequest request = new ComponentRequest();
        request.key = json.getString("key");
        return request;
    }

    public NetworkScene createFirstScene() {
        page = 0;
        return new RadioListScene(key, page, 10);
    }

    public NetworkScene createNextScene() {
        // Counting must begin from createFirstScene; for example, first, next, next requests pages
        // 0, 1 and 2.
        page++;
        return new RadioListScene(key, page, 10);
    }
}
