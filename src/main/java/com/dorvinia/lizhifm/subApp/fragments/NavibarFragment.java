/*
 * Inflates the tab bar and attaches one click listener to each tab view. Each listener reports its
 * fixed tab index to the listener field.
 */
package com.dorvinia.lizhifm.subApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;

/** The sub home's tab bar: home, programs and me are tabs 1, 2 and 3. */
public class NavibarFragment extends Fragment {
    public interface NavibarListener {
        void onTabSelected(int tabIndex);
    }

    /**
     * Set by the host. While it is null, taps are ignored.
     */
    public NavibarListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_navibar_fragment, container, false);
        int[] tabs = {R.id.sub_navibar_home, R.id.sub_navibar_program, R.id.sub_navibar_user};
        for (int i = 0; i < tabs.length; i++) {
            // Indexes follow the order of the array, so reordering the ids changes which index
            // each view reports.
            final int tabIndex = i + 1;
            view.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelected(tabIndex);
                    }
                }
            });
        }
        return view;
    }
}
