package com.dorvinia.lizhifm.page.json.components;

/** A component whose view scrolls by itself (a list), so the page does not wrap it in a scroll. */
public interface ComponentHost {
}
