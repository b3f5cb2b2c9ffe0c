/*
 * Adapts a plain map of share parameters to ShareTarget: the same map is returned for every
 * platform, title and image come from its "title" and "imageUrl" keys, and there is no share view.
 */
package com.dorvinia.lizhifm.subApp.util;

import android.view.View;

import com.dorvinia.lizhifm.share.ShareTarget;

import java.util.HashMap;

/** Something the sub app shares, given by its share parameters. */
public final class ShareParamsTarget implements ShareTarget {
    private final HashMap<String, String> params;

    public ShareParamsTarget(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    public HashMap<String, String> getShareParams(int targetPlatform) {
        return params;
    }

    @Override
    public View getShareView() {
        return null;
    }

    @Override
    public String getShareTitle() {
        return params.get("title");
    }

    @Override
    public String getShareImageUrl() {
        return params.get("imageUrl");
    }

    /**
     * Nothing needs doing when a share ends.
     */
    @Override
    public void onShareFinished() {
    }
}
