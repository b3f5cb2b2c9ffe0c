/*
 * Binds recommended app items to list rows, showing each app's name and an action label chosen by
 * whether its package is installed. A tap on the action goes to the listener field, which the
 * owner sets after construction, so the adapter never opens or installs anything itself. The
 * caller fills the public items list and then sets the adapter on a ListView.
 */
package com.dorvinia.lizhifm.subApp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;
import com.dorvinia.lizhifm.subApp.models.SubAppItem;

import java.util.ArrayList;
import java.util.List;

/** The recommended apps of the points page: each opens when installed, else installs. */
public final class GainPointAdapter extends BaseAdapter {
    public interface GainPointListener {
        void onOpen(SubAppItem app);

        void onInstall(SubAppItem app);
    }

    private final Context context;
    public GainPointListener listener;
    /**
     * Whoever changes this list after the adapter is attached must call notifyDataSetChanged.
     */
    public List<SubAppItem> items = new ArrayList<SubAppItem>();

    public GainPointAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SubAppItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.gain_point_list_item, null);
        final SubAppItem app = getItem(position);
        // Installation is checked when the row is bound, so the label and the chosen action stay
        // as they were then until the row is bound again.
        final boolean installed = ApkUtils.isAppInstalled(app.packageName);
        ((TextView) view.findViewById(R.id.gain_point_app_name)).setText(app.name);
        TextView action = (TextView) view.findViewById(R.id.gain_point_app_action);
        action.setText(installed ? R.string.sub_gain_point_open_app : R.string.sub_gain_point_install_app);
        // A fresh listener replaces the old one on a recycled row, so a tap always acts on the
        // item now shown.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, the tap does nothing.
                if (listener == null) {
                    return;
                }
                if (installed) {
                    listener.onOpen(app);
                } else {
                    listener.onInstall(app);
                }
            }
        });
        return view;
    }
}
