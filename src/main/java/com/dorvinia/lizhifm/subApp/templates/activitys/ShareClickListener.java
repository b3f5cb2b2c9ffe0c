/*
 * Click handler that shares the playing program through ShareManager. It puts the program's name
 * under both the title key and the text key of a params map, and wraps that map in a
 * ShareParamsTarget.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;

import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.subApp.util.ShareParamsTarget;

import java.util.HashMap;

/** Shares the playing program's name. */
final class ShareClickListener implements View.OnClickListener {
    private final Tem13PlayControlActivity activity;

    ShareClickListener(Tem13PlayControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Program program = PlayerManager.getInstance().getPlayingProgram();
        // With no playing program the click does nothing, and no share is started.
        if (program != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", program.name);
            params.put("text", program.name);
            ShareManager.getInstance().share(activity, new ShareParamsTarget(params));
        }
    }
}
