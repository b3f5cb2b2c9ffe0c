/*
 * Wraps a LabelClassView and listens to its tag selections. parseJson reads the title, and
 * createView builds the view, sets this object as listener and starts at the class level.
 * onTagSelectChanged either switches the view to one class's labels or starts the radio-list
 * screen for a label, and onBackToClassSelect switches back.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;

import com.dorvinia.lizhifm.activities.fm.FMRadioListActivity;
import com.dorvinia.lizhifm.model.RadioLabel;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.views.LabelClassView;
import com.dorvinia.lizhifm.views.LabelTagView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored label classes ("labelClass", titled "name"): a tap on a class shows its labels, a
 * tap on a label opens that label's radio list, the back icon returns to the classes.
 */
public class LabelClassComponent extends BaseComponent implements LabelClassView.TagSelectChangeListener {
    private String name;
    private LabelClassView view;

    public LabelClassComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // Absent "name" leaves the title null.
        if (json.has("name")) {
            this.name = json.getString("name");
        }
    }

    @Override
    protected final View createView() {
        // Built on the first call only; later calls return the same view in whatever level it
        // shows.
        if (this.view == null) {
            this.view = new LabelClassView(this.page.getActivity());
            this.view.setTitle(this.name);
            this.view.setTagSelectChangeListener(this);
            // Called here so a new view starts at the class level with the back icon hidden.
            onBackToClassSelect();
        }
        return this.view;
    }

    @Override
    public final void onBackToClassSelect() {
        this.view.setBackIconVisibility(false);
        // A null label with mode 1 is what this class uses for the class level; mode 2 is used
        // below for a class's labels.
        this.view.setLabel(null, 1);
    }

    @Override
    public final void onTagSelectChanged(LabelTagView.TagSelectEvent event) {
        // Type 1 is a class tap. It builds a RadioLabel carrying the class id and an id of -1,
        // then shows that class's labels with the back icon.
        if (event.type == 1) {
            RadioLabel parent = new RadioLabel();
            parent.classId = event.id;
            parent.id = -1L;
            this.view.setBackIconVisibility(true);
            this.view.setLabel(parent, 2);
        } else {
            // Any other type opens FMRadioListActivity with the label's name and id. The
            // navigation source is resolved from the page's title.
            this.page.startActivity(FMRadioListActivity.createIntent(this.page.getActivity(), 5, event.name, event.id, 0, Action.resolveNavSource(this.page.getSourceTitle())));
        }
    }
}
