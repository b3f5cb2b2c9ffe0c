/*
 * Reads an optional title and image url, then builds an ImageAdItemView once. The title goes into
 * its title text and its tag view is hidden. The shared ImageLoader loads the image only when a
 * url exists, and taps go to a ComponentClickListener.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.views.ImageAdItemView;

import org.json.JSONException;
import org.json.JSONObject;

/** A third-party ad ("thirdAd"): a picture ("url") under its title ("title"); a tap runs its action. */
public class ThirdAdComponent extends BaseComponent {
    private String title;
    private String url;
    private ImageAdItemView view;

    public ThirdAdComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("title")) {
            this.title = json.getString("title");
        }
        if (json.has("url")) {
            this.url = json.getString("url");
        }
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new ImageAdItemView(this.page.getActivity());
            ((TextView) this.view.findViewById(R.id.image_ad_item_title)).setText(this.title);
            // Hidden on every build; nothing here ever shows it again.
            this.view.findViewById(R.id.image_ad_item_tag).setVisibility(View.GONE);
            // With no url, no load starts, and the image view keeps whatever the item view gives
            // it.
            if (this.url != null) {
                ImageLoader.getInstance().displayImage(this.url, (ImageView) this.view.findViewById(R.id.image_ad_item_image));
            }
            this.view.setOnClickListener(new ComponentClickListener(this));
        }
        return this.view;
    }
}
