/*
 * Stacks a full-width image above a title and a subtitle in a vertical LinearLayout; setData fills
 * all three.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;

/** A page's header: its picture, with the title and the subtitle under it. */
public class PageHeaderView extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subtitleView;

    public PageHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        // With wrap-content height, the image keeps its aspect ratio across the full width.
        imageView.setAdjustViewBounds(true);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);
        addView(subtitleView);
    }

    public void setData(String title, String imageUrl, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // A null URL leaves whatever image was shown before in place, while both texts are always
        // replaced.
        if (imageUrl != null) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }
}
