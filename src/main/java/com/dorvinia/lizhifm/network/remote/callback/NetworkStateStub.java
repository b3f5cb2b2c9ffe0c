/*
 * Binder-based callback whose subclasses implement onStateChanged to react to integer state codes.
 */
package com.dorvinia.lizhifm.network.remote.callback;

import android.os.Binder;
import android.os.RemoteException;

/** Told of the network's state: 5 when connected, 0 when lost. */
public abstract class NetworkStateStub extends Binder {
  public abstract void onStateChanged(int state) throws RemoteException;
}
