/*
 * The draw thread calls frameTime once per pass of its loop; refresh is not called by that thread.
 */
package com.dorvinia.lizhifm.views.barrange;

/** A view the danmaku draw thread renders frames on. */
public interface IDanmakuView {
    /** Renders one frame, waiting until it is drawn. */
    long frameTime();

    void refresh();
}
