/*
 * Defines the binder contract for controlling the live player from another process. A stub
 * dispatches incoming transactions and a proxy sends them. Each method has a fixed transaction
 * code, from 1 for play to 8 for reset. The proxy writes the interface token and the arguments in
 * exactly the order the stub reads them, and each reply carries the no-exception marker first,
 * then any return value. asInterface picks between the local stub object and a new proxy, so
 * in-process callers skip marshalling.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 直播播放controller
 *
 */
public interface LivePlayer extends IInterface {

	public void play(long liveId, String url, boolean isLooping) throws RemoteException;

	public void stop() throws RemoteException;

	public void release() throws RemoteException;

	public long getLiveId() throws RemoteException;

	public String getUrl() throws RemoteException;

	public int getState() throws RemoteException;

	public void setEventHandler(EventHandler handler) throws RemoteException;
	
	public void reset() throws RemoteException;

	public static abstract class LivePlayerStub extends Binder implements LivePlayer {

		public LivePlayerStub() {
			attachInterface(this, "com.dorvinia.lizhifm.liveplayer.ILivePlayer");
		}

		/**
		 * queryLocalInterface returns the object registered by attachInterface when the binder
		 * lives in this process; otherwise a proxy wraps it. A null binder gives null.
		 */
		public static LivePlayer asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
			if (iin != null && iin instanceof LivePlayer) {
				return (LivePlayer) iin;
			}
			return new LivePlayerProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Codes not matched here fall through to Binder.onTransact.
			switch (code) {

			// Answers interface-descriptor queries with the same token that attachInterface
			// registered.
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				return true;

			case 1:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				// Arguments are read in call order and must match the proxy: the liveId long, the
				// url string, then the looping flag as an int where any nonzero value means true.
				play(data.readLong(), data.readString(), data.readInt() != 0);
				reply.writeNoException();
				return true;

			case 2:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				stop();
				reply.writeNoException();
				return true;

			case 3:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				release();
				reply.writeNoException();
				return true;

			case 4:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				// Each getter calls the implementation, writes the no-exception marker, then
				// writes the value; the proxy reads them back in that order.
				long liveId = getLiveId();
				reply.writeNoException();
				reply.writeLong(liveId);
				return true;

			case 5:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				String url = getUrl();
				reply.writeNoException();
				reply.writeString(url);
				return true;

			case 6:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				int state = getState();
				reply.writeNoException();
				reply.writeInt(state);
				return true;

			case 7:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				// A null binder clears the handler. A binder from this process is used directly,
				// while a remote one is wrapped in EventHandlerProxy so onEvent calls travel back
				// across binder.
				IBinder binder = data.readStrongBinder();
				EventHandler handler;
				if (binder == null) {
					handler = null;
				} else {
					IInterface iin = binder.queryLocalInterface("com.dorvinia.lizhifm.liveplayer.IEventHandler");
					handler = iin != null && iin instanceof EventHandler ? (EventHandler) iin
							: new EventHandler.EventHandlerStub.EventHandlerProxy(binder);
				}
				setEventHandler(handler);
				reply.writeNoException();
				return true;

			case 8:
				data.enforceInterface("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
				reset();
				reply.writeNoException();
				return true;
				
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side LivePlayer. Each method obtains two parcels and writes the token and
		 * arguments. It then makes a blocking transact with its code, rethrows any remote
		 * exception and recycles both parcels in finally.
		 */
		private static final class LivePlayerProxy implements LivePlayer {
			private IBinder mRemote;

			LivePlayerProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			@Override
			public final void play(long liveId, String url, boolean isLooping) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					_data.writeLong(liveId);
					_data.writeString(url);
					// true is sent as 1 and false as 0, matching the stub's nonzero test.
					_data.writeInt((!isLooping ? 0 : 1));
					mRemote.transact(1, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void stop() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					mRemote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void release() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					mRemote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final long getLiveId() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long liveId;
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					mRemote.transact(4, _data, _reply, 0);
					_reply.readException();
					// Read only after readException, because the stub writes the value after the
					// no-exception marker.
					liveId = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return liveId;
			}

			@Override
			public final String getUrl() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String url;
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					mRemote.transact(5, _data, _reply, 0);
					_reply.readException();
					url = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return url;
			}

			@Override
			public final int getState() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int state;
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					mRemote.transact(6, _data, _reply, 0);
					_reply.readException();
					state = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return state;
			}

			@Override
			public final void setEventHandler(EventHandler handler) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					// Only the handler's binder crosses. A null handler sends a null binder, which
					// the stub turns back into a null handler.
					_data.writeStrongBinder((handler != null ? handler.asBinder() : null));
					mRemote.transact(7, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public final void reset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.dorvinia.lizhifm.liveplayer.ILivePlayer");
					// Code 8 must match the stub's reset case; codes 1 to 8 are positional and
					// cannot be renumbered on one side only.
					mRemote.transact(8, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
		}
	}
}
