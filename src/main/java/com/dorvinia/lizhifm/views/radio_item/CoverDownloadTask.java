/*
 * Runs on NormalRadioColumnListItem's single-thread executor to fetch one identity icon. A cached
 * file is posted to the view as a CoverPostTask; otherwise the url is downloaded into the file and
 * CoverDownloadListener applies it once progress reaches 1.
 */
package com.dorvinia.lizhifm.views.radio_item;

import android.widget.ImageView;

import com.dorvinia.lizhifm.util.FileUtils;

import java.io.File;

final class CoverDownloadTask implements Runnable {
    final NormalRadioColumnListItem owner;
    final File file;
    final ImageView view;
    final String url;

    CoverDownloadTask(NormalRadioColumnListItem owner, File file, ImageView view, String url) {
        this.owner = owner;
        this.file = file;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        if (file.exists()) {
            view.post(new CoverPostTask(this));
        } else {
            FileUtils.download(url,
                    file,
                    new CoverDownloadListener(this));
        }
    }
}
