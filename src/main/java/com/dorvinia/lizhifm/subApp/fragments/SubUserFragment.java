/*
 * Inflates the user tab and wires two entries: one opens the points page, and the other builds a
 * menu view and hands it to the host activity to show. The balance text is refreshed on every
 * resume, so points earned on another screen appear when the user comes back.
 */
package com.dorvinia.lizhifm.subApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.subApp.activitys.SubGainPointsActivity;
import com.dorvinia.lizhifm.subApp.activitys.SubMainActivity;
import com.dorvinia.lizhifm.subApp.download.ApkUtils;

/**
 * The sub home's third tab: the point balance, the way to the points page, and a menu sliding up
 * with the full edition.
 */
public class SubUserFragment extends Fragment {
    private TextView pointText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_user_fragment, container, false);
        pointText = (TextView) view.findViewById(R.id.sub_user_point_text);
        view.findViewById(R.id.sub_user_gain_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SubGainPointsActivity.newIntent(getActivity()));
            }
        });
        view.findViewById(R.id.sub_user_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast ties this fragment to SubMainActivity as its host; any other host would
                // throw ClassCastException on this tap.
                final SubMainActivity activity = (SubMainActivity) getActivity();
                // A new menu view is inflated on every tap.
                View menu = View.inflate(activity, R.layout.sub_user_menu_view, null);
                menu.findViewById(R.id.sub_user_menu_full_edition).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApkUtils.showInstallPrompt(activity);
                    }
                });
                menu.findViewById(R.id.sub_user_menu_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing goes through the activity, which holds the shown menu.
                        activity.hideMenu();
                    }
                });
                activity.onShowMenuView(menu);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text comes from the shared balance field, not from the server.
        pointText.setText(getString(R.string.sub_user_point, AppComponents.currentPoint));
    }
}
