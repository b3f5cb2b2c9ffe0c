/*
 * Chooses a radio id and gives it to the detail layout. On first creation only, it also adds a
 * program list child fragment for that id.
 */
package com.dorvinia.lizhifm.subApp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.subApp.templates.programlist.ProgramListFragment;
import com.dorvinia.lizhifm.subApp.templates.views.RadioDetailLayout;

import java.util.List;

/**
 * The sub home's second tab: the radio last played (else the first of the sub app's radios), its
 * details and the template-13 list of its programs.
 */
public class SubProgramFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_program_fragment, container, false);
        long radioId = AppComponents.getStorage().playlistDb.getCurrentRadioId();
        // A stored id of 0 or less means no current radio. With no platform radios either, id 0 is
        // used.
        if (radioId <= 0) {
            List<Long> radioIds = AppComponents.getStorage().radioStorage.getPlatRadioIds(0, 1);
            radioId = radioIds.isEmpty() ? 0 : radioIds.get(0);
        }
        ((RadioDetailLayout) view.findViewById(R.id.sub_program_radio_detail)).radioId = radioId;
        // After a restore the child fragment manager brings back the earlier list, so adding
        // another would stack a second one.
        if (savedInstanceState == null) {
            ProgramListFragment programs = new ProgramListFragment();
            Bundle arguments = new Bundle();
            // The radio id travels as a fragment argument, so it survives the fragment being
            // recreated.
            arguments.putLong("radio_id", radioId);
            programs.setArguments(arguments);
            getChildFragmentManager().beginTransaction().add(R.id.sub_program_list_container, programs).commit();
        }
        return view;
    }
}
