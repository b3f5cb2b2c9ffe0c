/*
 * Parses an image url and shows it in a center-cropped ImageView that runs the component's action
 * on a tap. The view is built once and reused.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/** A picture loaded from "url"; a tap runs its action. */
public class ImageComponent extends BaseComponent {
    private String url;
    private ImageView view;

    public ImageComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Absent "url" leaves the field null.
        if (json.has("url")) {
            this.url = json.getString("url");
        }
    }

    @Override
    protected final View createView() {
        // Built on the first call only; later calls return the same ImageView.
        if (this.view == null) {
            this.view = new ImageView(this.page.getActivity());
            // CENTER_CROP fills the view's bounds and crops whatever overflows them.
            this.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(this.url, this.view);
            // Taps go to ComponentClickListener, which does nothing when there is no action.
            this.view.setOnClickListener(new ComponentClickListener(this));
        }
        return this.view;
    }
}
