/*
 * Titled grid of image tags parsed from JSON, laid out three per row in a RelativeLayout.
 * parseJson reads the group id, title and tag items. createView inflates the grid once and caches
 * it. Each tag view's id is derived from the group id and its index, so layout rules can place
 * tags relative to their neighbours. Each tag gets a TagClickListener, which reads the group title
 * from this component.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Cover;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.GeneralTitleView;
import com.dorvinia.lizhifm.views.LZImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagGroupComponent extends BaseComponent {
    public TagGroupComponent() {
        this((byte) 0);
    }

    private TagGroupComponent(byte b) {
        super(null);
        // Starts empty, so createView adds no tags when the JSON has no items.
        this.tags = new TagItem[0];
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        if (jsonObject.has("id")) {
            this.tagGroupId = jsonObject.getLong("id");
        }
        if (jsonObject.has("name")) {
            this.title = jsonObject.getString("name");
        }
        if (jsonObject.has("items")) {
            JSONArray items = jsonObject.getJSONArray("items");
            if (items.length() > 0) {
                this.tags = new TagItem[items.length()];
                for (int i = 0; i < items.length(); i++) {
                    this.tags[i] = new TagItem(items.getJSONObject(i));
                }
            }
        }
    }

    @Override
    public final View createView() {
        View root;
        if (this.view != null) {
            root = this.view;
        } else {
            FragmentActivity activity = page.getActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            this.view = inflater.inflate(R.layout.view_component, null);
            ((GeneralTitleView) this.view.findViewById(R.id.general_title)).setTitle(title);
            RelativeLayout container = (RelativeLayout) this.view.findViewById(R.id.content_container);
            // three tags per row
            int itemSize = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, this.marginLeft + this.marginRight + 16)) / 3;
            int horizontalSpacing = DisplayUtils.dpToPx(activity, 8.0F);
            int verticalSpacing = DisplayUtils.dpToPx(activity, 20.0F);
            for (int i = 0; i < tags.length; i++) {
                View tagView = inflater.inflate(R.layout.view_tag_with_image, null);
                LZImageView imageView = (LZImageView) tagView.findViewById(R.id.tag_image);
                TextView nameView = (TextView) tagView.findViewById(R.id.tag_name);
                tagView.setId(makeTagId(i));
                TagItem tag = tags[i];
                // A tag without a photo or an original image leaves the image URL unset.
                if (tag.photo != null && tag.photo.original != null) {
                    imageView.imageUrl = tag.photo.original.file;
                }
                Logger.error("TagClassModel name=%s", tag.tagName);
                nameView.setText(tag.tagName);
                tagView.setOnClickListener(new TagClickListener(this, tag, activity));
                int rightOfId = 0;
                int belowId = 0;
                int leftMargin = 0;
                int topMargin = 0;
                // Every tag except the first in its row sits right of the previous tag, and from
                // the second row on each sits below the tag three places earlier. For example, tag
                // 4 is right of tag 3 and below tag 1, while tag 3 only goes below tag 0. An
                // anchor of 0 leaves the rule unset, which pins the first column to the left and
                // the first row to the top.
                if (i % 3 != 0) {
                    rightOfId = makeTagId(i - 1);
                    leftMargin = horizontalSpacing;
                }
                if (i >= 3) {
                    belowId = makeTagId(i - 3);
                    topMargin = verticalSpacing;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                // RIGHT_OF
                params.addRule(1, rightOfId);
                // BELOW
                params.addRule(3, belowId);
                container.addView(tagView, params);
            }
            root = this.view;
        }
        return root;
    }


    /**
     * Shifts the group id into the high bits and ORs in the index, keeping the low 28 bits. For
     * example, group 3 with index 4 gives 0x30004, which is 196612. Ids stay distinct within the
     * grid while indexes are below 65536, and the layout rules depend on that.
     */
    private int makeTagId(int index) {
        return ((int) (this.tagGroupId << 16) | index) & 0xfffffff;
    }

    private long tagGroupId;

    /**
     * Package-visible so TagClickListener can put it in analytics labels.
     */
    String title;

    private TagItem[] tags;

    private View view;

    /**
     * One tag. Missing keys leave 0 or null, so a tag lacking both ids does nothing on click; a
     * JSON error is logged while the fields already read are kept.
     */
    final class TagItem {
        Cover photo;

        long tagId;

        int pageId;

        String tagName;

        public TagItem(JSONObject jsonObject) {
            try {
                if (jsonObject.has("tagId")) {
                    this.tagId = jsonObject.getLong("tagId");
                }
                if (jsonObject.has("pageId")) {
                    this.pageId = jsonObject.getInt("pageId");
                }
                if (jsonObject.has("tagName")) {
                    this.tagName = jsonObject.getString("tagName");
                }
                if (jsonObject.has("photo")) {
                    this.photo = Cover.fromJson(jsonObject.getJSONObject("photo"));
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }

    }

}
