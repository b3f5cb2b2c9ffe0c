package com.dorvinia.lizhifm.page.json.components;

/** A component that holds pages of its own under tabs; it fills the page, and the page can hide it. */
public interface TabsContainer {
}
