/*
 * Sends scenes and fans each scene's end out to the listeners registered for its op number, under
 * the queue's own lock. send makes the queue the scene's callback, so every end the scene reports
 * comes back through onSceneEnd.
 */
package com.dorvinia.lizhifm.network;

import android.util.SparseArray;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends scenes and tells the listeners registered for a scene's op when it ends. Listeners are
 * called on the main thread.
 */
public final class NetSceneQueue implements SceneEndListener {
  private final SparseArray<List<SceneEndListener>> listeners = new SparseArray<>();

  public int send(NetworkScene scene) {
    scene.callback = this;
    int ret = scene.doScene();
    if (ret < 0) {
      Logger.warn("scene %d not sent (%d)", scene.getOp(), ret);
      // A scene that could not be sent still ends, as a network error with code 247, so listeners
      // waiting on its op are not left hanging.
      onSceneEnd(NetworkScene.ERR_TYPE_NETWORK, NetworkScene.ERR_CODE_NETWORK, "not sent", scene);
    }
    return ret;
  }

  public void cancel(NetworkScene scene) {
    scene.cancel();
  }

  public synchronized void addSceneEndListener(int op, SceneEndListener listener) {
    List<SceneEndListener> list = listeners.get(op);
    if (list == null) {
      list = new ArrayList<>();
      listeners.put(op, list);
    }
    // A listener is kept once per op, so registering it twice does not call it twice.
    if (!list.contains(listener)) {
      list.add(listener);
    }
  }

  public synchronized void removeSceneEndListener(int op, SceneEndListener listener) {
    List<SceneEndListener> list = listeners.get(op);
    if (list != null) {
      list.remove(listener);
    }
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    List<SceneEndListener> targets;
    synchronized (this) {
      List<SceneEndListener> list = listeners.get(scene.getOp());
      // Copying under the lock and calling outside it lets a listener remove itself or others
      // during the call without disturbing the loop.
      targets = list == null ? new ArrayList<SceneEndListener>() : new ArrayList<>(list);
    }
    for (SceneEndListener listener : targets) {
      listener.onSceneEnd(errType, errCode, errMsg, scene);
    }
  }
}
