/*
 * Callback for the owner of a dispatcher whose service connection broke.
 */
package com.dorvinia.lizhifm.audioengine;

/** Told when a call to the player service failed, so the connection is dropped and remade. */
public interface OnDispatcherLostListener {
	void onDispatcherLost();
}
