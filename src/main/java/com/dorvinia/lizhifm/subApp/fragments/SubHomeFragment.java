/*
 * On view creation it reads up to 20 platform radio ids from storage, gives them to the radio list
 * adapter and sends one radio info request per id. While the view exists it listens for every
 * finished radio info request and refreshes the list on each, so rows fill in as answers arrive.
 * The listener is removed when the view is destroyed. Tapping a row opens the template-23 program
 * list for that row's id.
 */
package com.dorvinia.lizhifm.subApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubTemplate23ProgramListActivity;
import com.dorvinia.lizhifm.subApp.templates.adapters.RadioListAdapter;

import java.util.List;

/**
 * The sub home's first tab: the ad, then the sub app's radios (the platform radios of the storage),
 * whose details are asked of the server; a radio opens its program list.
 */
public class SubHomeFragment extends Fragment implements SceneEndListener {
    private RadioListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_home_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.sub_home_radio_list);
        adapter = new RadioListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The adapter's item id is passed on as the radio id.
                startActivity(SubTemplate23ProgramListActivity.createIntent(getActivity(), id));
            }
        });
        // Offset 0 and count 20, so only the first twenty radios are listed and requested.
        List<Long> radioIds = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, 20);
        adapter.addRadioIds(radioIds);
        // Registered before the requests go out, so no answer is missed.
        AppComponents.getNetSceneQueue().addSceneEndListener(RadioInfoScene.OP, this);
        for (long radioId : radioIds) {
            AppComponents.getNetSceneQueue().send(new RadioInfoScene(radioId, null));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the registration above, or answers would keep refreshing an adapter whose
        // view is gone.
        AppComponents.getNetSceneQueue().removeSceneEndListener(RadioInfoScene.OP, this);
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        // Any radio info answer triggers a full refresh, even a failed one or one for another
        // radio.
        adapter.notifyDataSetChanged();
    }
}
