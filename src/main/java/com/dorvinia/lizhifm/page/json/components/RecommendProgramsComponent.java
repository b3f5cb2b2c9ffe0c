/*
 * Adds nothing to ProgramListComponent; it is a separate type whose parsing and rendering are
 * identical.
 */
package com.dorvinia.lizhifm.page.json.components;

/** Recommended programs ("recommendPrograms"): a program list, read and shown as one. */
public class RecommendProgramsComponent extends ProgramListComponent {
    public RecommendProgramsComponent() {
        super();
    }
}
