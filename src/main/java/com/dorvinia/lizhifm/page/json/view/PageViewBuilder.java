/*
 * Builds page views from data. fillRadioGrid inflates one item per radio into a RelativeLayout and
 * places each with RIGHT_OF and BELOW rules that refer to ids computed from the radio list.
 * fillHeader fills a header view from header JSON, reusing one already in place. Item clicks are
 * wrapped per radio and position before reaching OnItemClickListener.
 */
package com.dorvinia.lizhifm.page.json.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.page.PageHeaderParser;
import com.dorvinia.lizhifm.views.PageHeaderView;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageViewBuilder {
    public static void fillRadioGrid(Activity context, int colCount, int spaceWidth, int padding, Radio[] radios,
            RelativeLayout container, OnItemClickListener listener, HashSet<View> clickedViewArray) {
        // padding serves as the total row width: for padding 700, three columns and spaceWidth 20,
        // each item is (700 - 40) / 3 = 220 wide. colCount must be at least 1 because it divides.
        int width = (padding - (colCount - 1) * spaceWidth) / colCount;

        LayoutInflater inflater = LayoutInflater.from(context);
        int idx = 0;
        int maxIdx = 0;
        for (int i = 0; i < radios.length; i++) {
            Radio radio = radios[i];
            View v = inflater.inflate(R.layout.radio_list_col_item, container, false);

            final int id = computeViewId(radios, i);
            v.setId(id);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            lp.width = width;
            // Within a row each item sits right of the one before, and maxIdx tracks the item with
            // the longest name, with a tie keeping the earlier item. For name lengths 2, 5 and 3
            // in a three-column grid, maxIdx ends at 1, so the whole next row is placed below item
            // 1.
            if (i % colCount != 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, computeViewId(radios, i - 1));
                lp.leftMargin = spaceWidth;
                if (radio.name.length() > radios[maxIdx].name.length()) {
                    maxIdx = i;
                }
            } else {
                // 新的一行排在上一行名称最长的条目下方
                idx = maxIdx;
                maxIdx = i;
            }
            // Items of the first row get no BELOW rule and sit at the container's top.
            if (i >= colCount) {
                lp.addRule(RelativeLayout.BELOW, computeViewId(radios, idx));
                lp.topMargin = spaceWidth;
            }

            v.setLayoutParams(lp);

            ImageView logo = (ImageView) v.findViewById(R.id.radio_cover);
            ViewGroup.LayoutParams vlp = logo.getLayoutParams();
            vlp.width = width;
            vlp.height = width;
            logo.setLayoutParams(vlp);
            if (radio.cover != null && radio.cover.thumb != null) {
                ImageLoader.getInstance().displayImage(radio.cover.thumb.file, logo, AppComponents.radioCoverOptions);
            }
            TextView freq = (TextView) v.findViewById(R.id.radio_channel);
            TextView name = (TextView) v.findViewById(R.id.radio_name);

            freq.setText(radio.hasNoBand() ? "" : "FM" + radio.waveband);
            name.setText(radio.name);
            View logoixdView = v.findViewById(R.id.radio_cover_s);
            // The same LayoutParams object as the cover is applied, so this overlay gets the same
            // width-by-width square.
            logoixdView.setLayoutParams(vlp);
            v.setOnClickListener(new RadioItemClickListener(listener, radio, i));

            // The view is tagged with its position and collected only when a set is given.
            if (clickedViewArray != null) {
                v.setTag(R.id.tag_for_page_view_report, i);
                clickedViewArray.add(v);
            }

            container.addView(v);
        }
    }

    // 由电台id和位置生成条目的view id
    private static int computeViewId(Radio[] radios, int i) {
        // The masked part is a multiple of 65536, and i + 1 stays below that for up to 65535
        // items. So no two positions share an id, and the id is at least 1, which matters because
        // an anchor of 0 in addRule means no anchor.
        return (int) (radios[i].id & 0x00000000fff0000L) + (i + 1);
    }

    public static final class ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView subtitle;
        public TextView extraText;
        public TextView badge;
        public LinearLayout container;
    }

    /**
     * Receives a radio id and the item's position in the grid.
     */
    public interface OnItemClickListener {
        public void onItemClick(long radioId, int position);
    }

    /**
     * When the first child is not a PageHeaderView, every child is removed and a fresh header is
     * added at full width and wrapped height.
     */
    public static void fillHeader(Context context, RelativeLayout headerContainer, JSONObject headerJson)
            throws JSONException {
        PageHeaderParser.HeaderInfo headerInfo = new PageHeaderParser.HeaderInfo();
        PageHeaderParser.parse(headerJson, headerInfo);
        PageHeaderView header = null;
        // An existing child is reused only when it is a PageHeaderView.
        if (headerContainer.getChildCount() > 0 && headerContainer.getChildAt(0) instanceof PageHeaderView) {
            header = (PageHeaderView) headerContainer.getChildAt(0);
        } else {
            headerContainer.removeAllViews();
            header = new PageHeaderView(context);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.bottomMargin = 0;
            header.setLayoutParams(rlp);
            headerContainer.addView(header);
        }

        header.setData(headerInfo.title, headerInfo.imageUrl, headerInfo.subtitle);
        // A new click listener is set on each call, replacing any earlier one on a reused header.
        header.setOnClickListener(new HeaderClickListener(headerInfo, context));

    }
}
