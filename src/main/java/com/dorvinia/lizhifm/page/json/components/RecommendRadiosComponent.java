/*
 * A subclass without overrides, so it behaves exactly like MultiColRadioListComponent.
 */
package com.dorvinia.lizhifm.page.json.components;

/** Recommended radios ("recommendRadios"): a radio grid, read and shown as one. */
public class RecommendRadiosComponent extends MultiColRadioListComponent {
    public RecommendRadiosComponent() {
        super();
    }
}
