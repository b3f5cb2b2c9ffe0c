/*
 * A subclass with no overrides: all parsing and drawing come from MultiColRadioListComponent.
 */
package com.dorvinia.lizhifm.page.json.components;

/** A group of radios ("radiosGroup"): a radio grid, read and shown as one. */
public class RadiosGroupComponent extends MultiColRadioListComponent {
    public RadiosGroupComponent() {
        super();
    }
}
