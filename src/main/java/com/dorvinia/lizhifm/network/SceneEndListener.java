/*
 * Implemented by the queue and by whoever registers with it for an op.
 */
package com.dorvinia.lizhifm.network;

/** Told when a scene has ended: errType 0 (or 4) is a usable answer, errCode 247 and up a failure. */
public interface SceneEndListener {
  void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene);
}
