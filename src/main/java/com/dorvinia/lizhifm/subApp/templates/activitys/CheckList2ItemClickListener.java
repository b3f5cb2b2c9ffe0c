/*
 * Opens the radio detail screen when a row of the second check-list template's list is tapped. The
 * tapped position becomes a radio id through the activity's adapter, and the id is looked up in
 * radio storage. A radio that is found starts RadioInfoActivity with its id and type.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.subApp.activitys.RadioInfoActivity;

final class CheckList2ItemClickListener implements AdapterView.OnItemClickListener {
    final SubCheckListTemplate2Activity activity;

    CheckList2ItemClickListener(SubCheckListTemplate2Activity listActivity) {
        activity = listActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Taps on an empty adapter do nothing, so getItemId is not asked for a position the
        // adapter doesn't hold.
        if (activity.adapter.getCount() > 0) {
            Radio item = AppComponents.getStorage().radioStorage.getRadio(activity.adapter.getItemId(index));

            // An id with no stored radio opens nothing.
            if (item != null) {
                activity.startActivity(RadioInfoActivity.createIntent(activity, item.id, item.type));
                com.k.a.a_2.d(activity, "click_radio_home");
            }
        }
    }
}
