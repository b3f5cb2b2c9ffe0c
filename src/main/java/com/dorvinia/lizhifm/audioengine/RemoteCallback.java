/*
 * A binder interface for sending the player's five events across processes. The Stub turns
 * incoming transactions back into method calls, and its Proxy turns calls into transactions. Both
 * sides share the descriptor string and the codes 1 to 5, and each call writes its arguments in
 * exactly the order the matching case reads them. Proxy calls are synchronous and rethrow any
 * exception the other side reported.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.lizhifm.model.PlayingProgramData;

/**
 * The player's events, sent from AudioEnginePlayer to the UI process (AudioEventCenter), the same
 * five as PlayerListener.
 */
public interface RemoteCallback extends IInterface {
	public void onStateChanged(String tag, int state, long position, boolean force) throws RemoteException;
	public void onProgramChanged(PlayingProgramData data, boolean showNotification) throws RemoteException;
	public void onStatusChanged(String tag, int status) throws RemoteException;
	public void onError(String tag, int error) throws RemoteException;
	public void onVolumeChanged(String tag, float value) throws RemoteException;

	public static abstract class Stub extends Binder implements RemoteCallback {
		/**
		 * Written as the interface token by every proxy call and checked by enforceInterface, so
		 * both ends must use the same text.
		 */
		static final String DESCRIPTOR = "com.dorvinia.lizhifm.audioengine.RemoteCallback";

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it and calls skip marshalling.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local object when the binder lives in this process, otherwise a proxy that marshals
		 * each call; a null binder gives null.
		 */
		public static RemoteCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof check keeps a binder registered under this descriptor for another
			// interface from being cast.
			if (iin != null && iin instanceof RemoteCallback) {
				return (RemoteCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The codes 1 to 5 follow the order of the interface's methods, shared with the proxy.
			switch (code) {

			case IBinder.INTERFACE_TRANSACTION:
				// Answers the system's descriptor query, which reports which interface this binder
				// implements.
				reply.writeString(DESCRIPTOR);
				return true;

			case 1: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				long _arg2 = data.readLong();
				// Booleans travel as an int, 1 for true and 0 for false, matching what the proxy
				// writes.
				boolean _arg3 = data.readInt() != 0;
				onStateChanged(_arg0, _arg1, _arg2, _arg3);
				// writeNoException marks success, so the caller's readException returns normally.
				reply.writeNoException();
				return true;
			}

			case 2: {
				data.enforceInterface(DESCRIPTOR);
				// A leading int says whether a PlayingProgramData follows: 0 gives null, and
				// anything else reads it through CREATOR.
				PlayingProgramData _arg0 = data.readInt() != 0 ? PlayingProgramData.CREATOR.createFromParcel(data) : null;
				boolean _arg1 = data.readInt() != 0;
				onProgramChanged(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 3: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				onStatusChanged(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 4: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				onError(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 5: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				float _arg1 = data.readFloat();
				onVolumeChanged(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder, which handles its own system codes and returns
			// false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements RemoteCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			@Override
			public final void onStateChanged(String tag, int state, long position, boolean force) throws RemoteException {
				// The parcels come from a pool and are recycled in finally, even when transact
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(tag);
					_data.writeInt(state);
					_data.writeLong(position);
					_data.writeInt(force ? 1 : 0);
					// Flag 0 is not one-way, so the call waits until the receiving method has run
					// and replied.
					mRemote.transact(1, _data, _reply, 0);
					// Rethrows on this side an exception that the receiver wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void onProgramChanged(PlayingProgramData data, boolean showNotification) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (data != null) {
						// 1 marks a present object ahead of its fields; a lone 0 stands for null.
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(showNotification ? 1 : 0);
					mRemote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void onStatusChanged(String tag, int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(tag);
					_data.writeInt(status);
					mRemote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void onError(String tag, int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(tag);
					_data.writeInt(error);
					mRemote.transact(4, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void onVolumeChanged(String tag, float value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(tag);
					_data.writeFloat(value);
					mRemote.transact(5, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
