/*
 * Defines the binder callback through which the live player reports events. Each event carries an
 * event code, a live id, a stream URL and an optional Bundle. EventHandlerStub is the receiving
 * side: it unpacks transaction 1 and calls onEvent. EventHandlerProxy packs the same fields in the
 * same order and sends them through a remote IBinder. Both sides must keep the field order and the
 * interface token string in step, or enforceInterface fails and the reads go out of line.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 播放事件处理类
 *
 */
public interface EventHandler extends IInterface {

	/**
	 * Called once per event and the payload may be null. The stub writes the payload back after
	 * the call, so changes made by the receiver can reach the caller.
	 */
	void onEvent(int what, long liveId, String url, Bundle payload) throws RemoteException;

	public static abstract class EventHandlerStub extends Binder implements EventHandler {

		public EventHandlerStub() {
			attachInterface(this, "com.dorvinia.lizhifm.liveplayer.IEventHandler");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {

			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.dorvinia.lizhifm.liveplayer.IEventHandler");
				return true;

			case 1:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.IEventHandler");
				int what = data.readInt();
				long liveId = data.readLong();
				String url = data.readString();
				Bundle payload;
				// A leading int flags whether a Bundle follows: 0 means null, and any other value
				// means the proxy wrote the Bundle next.
				if (data.readInt() != 0) {
					payload = Bundle.CREATOR.createFromParcel(data);
				} else {
					payload = null;
				}
				onEvent(what, liveId, url, payload);
				reply.writeNoException();
				// The payload goes back in the reply with the same flag scheme, so the proxy can
				// copy the receiver's changes into the caller's Bundle.
				if (payload != null) {
					reply.writeInt(1);
					payload.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side view of a remote EventHandler; LivePlayerStub builds one when the binder it
		 * receives in setEventHandler has no local handler object.
		 */
		static final class EventHandlerProxy implements EventHandler {
			private IBinder mRemote;

			EventHandlerProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			public final void onEvent(int what, long liveId, String url, Bundle payload)
			    throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.IEventHandler");
					_data.writeInt(what);
					_data.writeLong(liveId);
					_data.writeString(url);
					if (payload != null) {
						_data.writeInt(1);
						payload.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes this a blocking call that waits for the reply, so
					// readException can rethrow an exception that the remote onEvent wrote.
					mRemote.transact(1, _data, _reply, 0);
					_reply.readException();
					if (0 != _reply.readInt()) {
						payload.readFromParcel(_reply);
					}
				} finally {
					// Both parcels come from Parcel.obtain and are recycled in finally, even when
					// transact throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
