package com.dorvinia.lizhifm.page.json.components;

import android.view.View;

/** A component type the registry names; it shows nothing. */
public class RecommendProgramsComponent extends BaseComponent {
    public RecommendProgramsComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    protected final View createView() {
        return null;
    }
}
