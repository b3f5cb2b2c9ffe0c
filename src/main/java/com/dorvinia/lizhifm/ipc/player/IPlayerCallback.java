/*
 * A Binder interface with a single callback. Stub handles transaction 1 by checking the interface
 * token, reading one int and calling onNetStateChanged. INTERFACE_TRANSACTION answers with the
 * descriptor.
 */
package com.dorvinia.lizhifm.ipc.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Tells a player client of the network's state changes.
 */
public interface IPlayerCallback extends IInterface {
	public void onNetStateChanged(int netState) throws RemoteException;

	public static abstract class Stub extends Binder implements IPlayerCallback {
		/**
		 * Must be the same on both ends, since enforceInterface rejects parcels written for
		 * another descriptor.
		 */
		static final String DESCRIPTOR = "com.dorvinia.lizhifm.ipc.player.IPlayerCallback";

		public Stub() {
			// attachInterface lets queryLocalInterface return this object to callers in the same
			// process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Code 1 is the one method.
			switch (code) {

			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case 1: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				onNetStateChanged(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Other codes go to Binder, which handles its own system codes and returns false for
			// the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
