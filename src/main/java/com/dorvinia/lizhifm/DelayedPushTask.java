/*
 * Runnable that, when run, builds a PushStatusScene from its push type and sends it through the
 * shared net scene queue; LizhiApplication posts it with a delay.
 */
package com.dorvinia.lizhifm;

import com.dorvinia.lizhifm.network.scene.PushStatusScene;

final class DelayedPushTask implements Runnable {
  final LizhiApplication owner;
  final int pushType;

  DelayedPushTask(LizhiApplication owner, int pushType) {
    this.owner = owner;
    this.pushType = pushType;
  }

  @Override
  public final void run() {
    PushStatusScene scene = new PushStatusScene(pushType);
    AppComponents.getNetSceneQueue().send(scene);
  }
}
