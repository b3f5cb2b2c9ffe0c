/*
 * Reschedules itself: each run adds half a degree, wrapping at 360, redraws, and posts itself
 * again after refreshDelay. The chain ends on the first run that finds isRotating false.
 */
package com.dorvinia.lizhifm.views.player;

/** Turns the cover a little each frame while the view rotates. */
final class RotateTask implements Runnable {
    private final CirclePlayerView view;

    RotateTask(CirclePlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isRotating) {
            view.rotationAngle = (view.rotationAngle + 0.5f) % 360;
            view.invalidate();
            view.handler.postDelayed(this, CirclePlayerView.refreshDelay);
        }
    }
}
