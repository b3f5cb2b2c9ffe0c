package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/** The same-city radio list; its list, location and reported radios are read by its listeners. */
public class SameCityRadioListComponent extends BaseComponent {
    ListView listView;
    final Location location = new Location();
    final Set<Long> exposedRadioIds = new HashSet<>();

    public SameCityRadioListComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    protected final View createView() {
        return null;
    }

    static final class Location {
        String city;
        String province;
        String district;
    }
}
