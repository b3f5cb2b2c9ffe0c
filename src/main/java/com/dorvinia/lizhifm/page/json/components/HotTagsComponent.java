/*
 * Adds nothing to TagGroupComponent.
 */
package com.dorvinia.lizhifm.page.json.components;

/** Hot tags ("hotTags"): a tag group, read and shown as one. */
public class HotTagsComponent extends TagGroupComponent {
    public HotTagsComponent() {
        super();
    }
}
