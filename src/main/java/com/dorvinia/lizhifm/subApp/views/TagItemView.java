/*
 * Inflates the tag tile layout and keeps its title and cover views; title and position are plain
 * fields for callers to store, and setCover loads the cover image by url through the shared
 * ImageLoader.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;

/** A square tag tile: its cover with its name over it. */
public class TagItemView extends FrameLayout {
    public final TextView titleView;
    public String title;
    public int position;
    private final ImageView coverView;

    public TagItemView(Context context) {
        super(context);
        inflate(context, R.layout.sub_view_tag_item, this);
        titleView = (TextView) findViewById(R.id.tag_item_title);
        coverView = (ImageView) findViewById(R.id.tag_item_cover);
    }

    public void setCover(String url) {
        ImageLoader.getInstance().displayImage(url, coverView);
    }
}
