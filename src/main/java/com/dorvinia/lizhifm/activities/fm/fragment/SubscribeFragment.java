/*
 * Lists the names of the current user's favorite radios. refreshData rebuilds the adapter from
 * favorite storage on view creation and on every resume, keeps only radios present in radio
 * storage, and hides the refreshing line. DataLoader lets the RefreshHeader run the same reload,
 * and the list sits inside a RefreshLayout whose scrollView field exposes it.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Radio;

/** The home tab of the radios the user subscribed to, read from the favorites kept on the device. */
public class SubscribeFragment extends Fragment {
    private static int currentTab;
    public RadioListView listView;
    public RefreshLayout refreshLayout;
    public RefreshHeader refreshHeader;
    /**
     * Created with the fragment, before any view exists, so it can be handed to the RefreshHeader
     * in onCreateView.
     */
    public final DataLoader dataLoader = new DataLoader();
    private ArrayAdapter<String> adapter;

    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    /** The subscribe tab shows one list, its tab 0. */
    public static int getCurrentTab() {
        return currentTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        refreshHeader = new RefreshHeader(getActivity(), dataLoader);
        root.addView(refreshHeader);
        listView = new RadioListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        refreshLayout = new RefreshLayout(getActivity(), listView);
        root.addView(refreshLayout, new LinearLayout.LayoutParams(-1, -1));
        refreshData();
        return root;
    }

    /** Subscriptions changed on a radio's page show on coming back. */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        // Before onCreateView there is no adapter, so an early call does nothing.
        if (adapter == null) {
            return;
        }
        // The list is rebuilt whole, so removed favorites disappear. An id listed twice would show
        // twice.
        adapter.clear();
        // The session's uid selects whose favorites are read.
        long uid = AppComponents.getStorage().sessionStorage.getUid();
        for (long radioId : AppComponents.getStorage().favoriteStorage.getRadioIds(uid)) {
            Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
            // Favorites whose radio is not in radio storage are skipped.
            if (radio != null) {
                adapter.add(radio.name);
            }
        }
        // Hides the line whether or not the reload was started through it.
        refreshHeader.setVisibility(View.GONE);
    }

    /** The list's frame; its scrollView is the list. */
    public static final class RefreshLayout extends FrameLayout {
        public final RadioListView scrollView;

        RefreshLayout(android.content.Context context, RadioListView list) {
            super(context);
            scrollView = list;
            addView(list);
        }
    }

    /** Reads the subscriptions again. */
    public final class DataLoader implements Runnable {
        /**
         * Does the same work as refreshData, so a call before the view exists does nothing.
         */
        public void reload() {
            refreshData();
        }

        @Override
        public void run() {
            reload();
        }
    }
}
