/*
 * Shows recommended radios as cards. On view creation it registers for ops 288 and 72, fills the
 * list from the recommend_radio table, and starts a refresh that sends a RecommendRadiosScene. Any
 * end of either op hides the refreshing line and reads the table again, so the list always
 * reflects storage rather than the reply itself. Both listeners are removed along with the view.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RecommendRadiosScene;
import com.dorvinia.lizhifm.views.FinderRadioItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab of recommended radios: asks the server for more on each refresh, shows a card each
 * of those kept; closing a card hides its radio (op 72), which leaves the list.
 */
public class RecommendFragment extends Fragment implements SceneEndListener {
    public RadioListView listView;
    public RefreshHeader refreshHeader;
    /**
     * The ids of stored radios, in the table's order. showRadios refills it whole.
     */
    private final List<Long> radioIds = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return radioIds.size();
        }

        @Override
        public Object getItem(int position) {
            return radioIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The radio id is the item id, so a row's radio can be read from the adapter.
            return radioIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused only when they are cards, and the position and radio id are
            // set again on every call.
            FinderRadioItemView item = convertView instanceof FinderRadioItemView ? (FinderRadioItemView) convertView
                    : new FinderRadioItemView(getActivity());
            item.setPosition(position);
            item.setRadioId(radioIds.get(position));
            return item;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        refreshHeader = new RefreshHeader(getActivity(), new Runnable() {
            @Override
            public void run() {
                AppComponents.getNetSceneQueue().send(new RecommendRadiosScene());
            }
        });
        root.addView(refreshHeader);
        listView = new RadioListView(getActivity());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        // Registered before the refresh starts, so its result cannot be missed.
        AppComponents.getNetSceneQueue().addSceneEndListener(288, this);
        AppComponents.getNetSceneQueue().addSceneEndListener(72, this);
        // Shows what storage already holds while the refresh runs.
        showRadios();
        refreshHeader.startRefresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        AppComponents.getNetSceneQueue().removeSceneEndListener(288, this);
        AppComponents.getNetSceneQueue().removeSceneEndListener(72, this);
        super.onDestroyView();
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        // Errors are not told apart: on success or failure, the line hides and the stored list is
        // read again.
        if (refreshHeader != null) {
            refreshHeader.setVisibility(View.GONE);
            showRadios();
        }
    }

    private void showRadios() {
        radioIds.clear();
        // With a null selection and null arguments every row is read, and only the radio_id column
        // is fetched.
        Cursor cursor = AppComponents.getStorage().recommendRadioStorage.database
                .query("recommend_radio", new String[] { "radio_id" }, null, null);
        // A null cursor leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Radio radio = AppComponents.getStorage().radioStorage.getRadio(cursor.getLong(0));
                // Ids whose radio is not in radio storage are left out, so the list can be shorter
                // than the table.
                if (radio != null) {
                    radioIds.add(radio.id);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }
}
