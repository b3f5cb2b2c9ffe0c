package com.dorvinia.lizhifm.activities.fm.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RecommendRadiosScene;

/** The home tab of recommended radios: asks the server for more on each refresh, lists those kept. */
public class RecommendFragment extends Fragment implements SceneEndListener {
    public RadioListView listView;
    public RefreshHeader refreshHeader;
    private ArrayAdapter<String> adapter;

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
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        AppComponents.getNetSceneQueue().addSceneEndListener(288, this);
        showRadios();
        refreshHeader.startRefresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        AppComponents.getNetSceneQueue().removeSceneEndListener(288, this);
        super.onDestroyView();
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        if (refreshHeader != null) {
            refreshHeader.setVisibility(View.GONE);
            showRadios();
        }
    }

    private void showRadios() {
        adapter.clear();
        Cursor cursor = AppComponents.getStorage().recommendRadioStorage.database
                .query("recommend_radio", new String[] { "radio_id" }, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Radio radio = AppComponents.getStorage().radioStorage.getRadio(cursor.getLong(0));
                if (radio != null) {
                    adapter.add(radio.name);
                }
            }
            cursor.close();
        }
    }
}
