/*
 * Handles a tap on the album share control. It looks up the activity's current album in local
 * album storage and, if the album is found, logs a share event and opens the share dialog with
 * that album's content.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.view.View;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.share.content.AlbumShareContent;
import com.dorvinia.lizhifm.util.DownloadDialogHelper;

final class AlbumShareClickListener implements View.OnClickListener {
    final AlbumInfoActivity activity;

    AlbumShareClickListener(AlbumInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A non-positive id means no album is loaded, and a missing stored album also ends the tap
        // with no effect.
        if (activity.albumId > 0L) {
            Album album = AppComponents.getStorage().albumStorage.getAlbum(activity.albumId);
            if (album != null) {
                Analytics.onEvent(activity, "EVENT_SHARE_ALBUM");
                DownloadDialogHelper.show(activity, new AlbumShareContent(activity, album));
            }
        }
    }
}
