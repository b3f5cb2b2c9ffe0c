/*
 * Reads a title and two parallel arrays of group ids and names, then builds its view once. The
 * shared component layout gets the title, and a vertical LinearLayout of rows, three text cells to
 * a row, goes into its content container. Each cell carries its group id as a tag, and the single
 * onClick reads that tag to open the group's home screen.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.sns.SNSHomeActivity;
import com.dorvinia.lizhifm.views.GeneralTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups ("items", each an "id" and a "name") in rows of three under a title ("name"); a tap opens
 * the group.
 */
public class MultiColSnsListComponent extends BaseComponent implements View.OnClickListener {
    private String name;
    /**
     * ids and names are parallel arrays: index i in each belongs to the same group, and parseJson
     * always replaces both together with the same length.
     */
    private long[] ids = new long[0];
    private String[] names = new String[0];
    private View rootView;

    public MultiColSnsListComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (json.has("name")) {
            this.name = json.getString("name");
        }
        if (json.has("items")) {
            JSONArray items = json.getJSONArray("items");
            this.ids = new long[items.length()];
            this.names = new String[items.length()];
            for (int i = 0; i < items.length(); i++) {
                this.ids[i] = items.getJSONObject(i).getLong("id");
                // optString lets a missing name through without failing, whereas getLong throws
                // when the id is absent.
                this.names[i] = items.getJSONObject(i).optString("name");
            }
        }
    }

    @Override
    protected final View createView() {
        if (this.rootView == null) {
            Activity activity = this.page.getActivity();
            this.rootView = LayoutInflater.from(activity).inflate(R.layout.view_component, null);
            ((GeneralTitleView) this.rootView.findViewById(R.id.general_title)).setTitle(this.name);
            LinearLayout grid = new LinearLayout(activity);
            grid.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = null;
            for (int i = 0; i < this.ids.length; i++) {
                // A new row starts at indexes 0, 3, 6 and so on. For example, five groups give a
                // row of three and then a row of two. Because index 0 always opens a row, row is
                // never null when a cell is added.
                if (i % 3 == 0) {
                    row = new LinearLayout(activity);
                    grid.addView(row);
                }
                TextView item = new TextView(activity);
                item.setText(this.names[i]);
                item.setTag(Long.valueOf(this.ids[i]));
                item.setOnClickListener(this);
                // Zero width with weight 1 shares the row equally among its cells, so a last row
                // of two cells splits into halves, not thirds.
                row.addView(item, new LinearLayout.LayoutParams(0, -2, 1));
            }
            ((RelativeLayout) this.rootView.findViewById(R.id.content_container)).addView(grid, -1, -2);
        }
        return this.rootView;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the Long stored when the cell was built, unboxed here for the intent.
        this.page.startActivity(SNSHomeActivity.createIntent(this.page.getActivity(), (Long) v.getTag(), 0));
    }
}
