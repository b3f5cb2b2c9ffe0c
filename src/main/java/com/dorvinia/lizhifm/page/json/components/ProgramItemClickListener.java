/*
 * Handles a click on one program row built by ProgramListComponent. It saves the row's program,
 * radio and jockey to storage, logs a module click tagged "toProgram" with the row and module
 * positions, and then opens the program's info screen.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;

import com.analytics.agent.EventAgent;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.activities.fm.ProgramInfoActivity;

final class ProgramItemClickListener implements View.OnClickListener {
    final ProgramListComponent component;
    final ProgramListComponent.ProgramItem item;

    ProgramItemClickListener(ProgramListComponent programListComponent, ProgramListComponent.ProgramItem programItem) {
        this.component = programListComponent;
        this.item = programItem;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the row's index into the component's items array, which createView set when
        // it built the row.
        int position = ((Integer) v.getTag()).intValue();
        ProgramListComponent.cacheItemData(this.item);
        EventAgent.onEvent(this.component.page.getActivity(), "EVENT_FINDER_MODULE_CLICK", Analytics.buildFinderModuleClick(this.component.page.getSourceTitle(), this.component.getType(), this.component.title, this.item.radio.id, this.item.program.id, position, this.component.position, "toProgram"));
        this.component.page.startActivity(ProgramInfoActivity.createIntent(this.component.page.getActivity(), 0, this.item.program.id, this.item.radio.id, false, 1, 0, this.component.page.getSourceTitle()));
    }
}
