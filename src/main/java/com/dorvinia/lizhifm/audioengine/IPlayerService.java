/*
 * Binder interface for the player: each method is one synchronous transaction, Stub.onTransact in
 * the service unpacks the arguments and calls the real method, and Proxy on the caller's side
 * packs them and waits. Both sides must agree on the transaction code, the descriptor and the
 * exact order and form of every value written. Parcelable arguments go as a 1 or 0 flag followed
 * by the object, and booleans go as ints. Exceptions raised in the service come back through the
 * reply and are rethrown by the proxy.
 */
package com.dorvinia.lizhifm.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.lizhifm.model.PlayingProgramData;

import java.util.List;

/**
 * The player service's interface, served by AudioEnginePlayer in the player process and reached
 * from the UI through PlayerServiceProxy.
 */
public interface IPlayerService extends IInterface {
	/**
	 * Transaction codes follow declaration order, from 1 for playTrack to 22 for
	 * setPlaybackListener; adding or moving a method means renumbering onTransact and Proxy
	 * together.
	 */
	public void playTrack(String url, String tag, int seekTo, int duration, boolean autoPlay, PlayingProgramData data) throws RemoteException;
	public void onResume() throws RemoteException;
	public void setEnabled(boolean enabled) throws RemoteException;
	public int getState() throws RemoteException;
	public void seekTo(int position) throws RemoteException;
	public void setVolume(float volume) throws RemoteException;
	public int getDuration() throws RemoteException;
	public int getPosition() throws RemoteException;
	public String getCurrentTrackInfo() throws RemoteException;
	public int getStatus() throws RemoteException;
	public void stop(boolean force) throws RemoteException;
	public void updateProgram(PlayingProgramData data) throws RemoteException;
	public boolean switchUrl(String url) throws RemoteException;
	public void clearPlayerCache() throws RemoteException;
	public void setRadioCover(long programId, String coverPath) throws RemoteException;
	public void setCallback(RemoteCallback callback) throws RemoteException;
	public void saveValidCdnHost(String host, List<String> hosts) throws RemoteException;
	public float getBufferProgress() throws RemoteException;
	public String getCurrentUrl() throws RemoteException;
	public void setSpeed(float speed) throws RemoteException;
	public boolean isReady() throws RemoteException;
	public void setPlaybackListener(PlayMode mode) throws RemoteException;

	public static abstract class Stub extends Binder implements IPlayerService {
		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface in
		 * every case; a mismatch makes the call fail on the service side.
		 */
		static final String DESCRIPTOR = "com.dorvinia.lizhifm.audioengine.IPlayerService";

		public Stub() {
			// Registers this object under DESCRIPTOR, which lets asInterface in the same process
			// find it through queryLocalInterface and skip marshalling.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The local object when the binder lives in this process, otherwise a proxy that marshals
		 * each call; a null binder gives null.
		 */
		public static IPlayerService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPlayerService) {
				return (IPlayerService) iin;
			}
			// A new Proxy is made each time; it holds only the binder.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			// The Stub is itself the Binder handed to clients.
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The codes 1 to 22 follow the order of the interface's methods, shared with the proxy.
			switch (code) {

			case IBinder.INTERFACE_TRANSACTION:
				// Answers a query for the descriptor, with no interface token to check.
				reply.writeString(DESCRIPTOR);
				return true;

			case 1: {
				data.enforceInterface(DESCRIPTOR);
				// Read in the order Proxy.playTrack writes: url, tag, seekTo, duration, autoPlay,
				// then the program flag and data.
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				// Booleans travel as ints; any nonzero value reads as true.
				boolean _arg4 = data.readInt() != 0;
				// A flag of 0 means the caller passed null, so no PlayingProgramData follows; 1
				// means it was written with writeToParcel right after.
				PlayingProgramData _arg5 = data.readInt() != 0 ? PlayingProgramData.CREATOR.createFromParcel(data) : null;
				playTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				// The no-exception marker goes first; the proxy's readException consumes it before
				// reading any result.
				reply.writeNoException();
				return true;
			}

			case 2: {
				data.enforceInterface(DESCRIPTOR);
				// Calls with no arguments and no result still check the token and write the
				// marker.
				onResume();
				reply.writeNoException();
				return true;
			}

			case 3: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0 = data.readInt() != 0;
				setEnabled(_arg0);
				reply.writeNoException();
				return true;
			}

			case 4: {
				data.enforceInterface(DESCRIPTOR);
				int result = getState();
				reply.writeNoException();
				// Results follow the marker, in the order the proxy reads them.
				reply.writeInt(result);
				return true;
			}

			case 5: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();
				seekTo(_arg0);
				reply.writeNoException();
				return true;
			}

			case 6: {
				data.enforceInterface(DESCRIPTOR);
				// Read as a float, matching writeFloat in Proxy.setVolume.
				float _arg0 = data.readFloat();
				setVolume(_arg0);
				reply.writeNoException();
				return true;
			}

			case 7: {
				data.enforceInterface(DESCRIPTOR);
				int result = getDuration();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case 8: {
				data.enforceInterface(DESCRIPTOR);
				int result = getPosition();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case 9: {
				data.enforceInterface(DESCRIPTOR);
				String result = getCurrentTrackInfo();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 10: {
				data.enforceInterface(DESCRIPTOR);
				int result = getStatus();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}

			case 11: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0 = data.readInt() != 0;
				stop(_arg0);
				reply.writeNoException();
				return true;
			}

			case 12: {
				data.enforceInterface(DESCRIPTOR);
				// Same flag check as playTrack's last argument: a flag of 0 hands updateProgram a
				// null.
				PlayingProgramData _arg0 = data.readInt() != 0 ? PlayingProgramData.CREATOR.createFromParcel(data) : null;
				updateProgram(_arg0);
				reply.writeNoException();
				return true;
			}

			case 13: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				boolean result = switchUrl(_arg0);
				reply.writeNoException();
				// Written as 1 or 0; the proxy reads nonzero as true.
				reply.writeInt(result ? 1 : 0);
				return true;
			}

			case 14: {
				data.enforceInterface(DESCRIPTOR);
				clearPlayerCache();
				reply.writeNoException();
				return true;
			}

			case 15: {
				data.enforceInterface(DESCRIPTOR);
				// A long is read here, matching writeLong in the proxy; reading an int instead
				// would shift every later value.
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				setRadioCover(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 16: {
				data.enforceInterface(DESCRIPTOR);
				// The callback arrives as a binder and is wrapped back into a RemoteCallback;
				// Proxy sends a null binder when no callback is given.
				RemoteCallback _arg0 = RemoteCallback.Stub.asInterface(data.readStrongBinder());
				setCallback(_arg0);
				reply.writeNoException();
				return true;
			}

			case 17: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				// Pairs with writeStringList; a null list written there comes back as null.
				List<String> _arg1 = data.createStringArrayList();
				saveValidCdnHost(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 18: {
				data.enforceInterface(DESCRIPTOR);
				float result = getBufferProgress();
				reply.writeNoException();
				reply.writeFloat(result);
				return true;
			}

			case 19: {
				data.enforceInterface(DESCRIPTOR);
				String result = getCurrentUrl();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}

			case 20: {
				data.enforceInterface(DESCRIPTOR);
				float _arg0 = data.readFloat();
				setSpeed(_arg0);
				reply.writeNoException();
				return true;
			}

			case 21: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = isReady();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}

			case 22: {
				data.enforceInterface(DESCRIPTOR);
				// Same flag convention as PlayingProgramData, using PlayMode's CREATOR.
				PlayMode _arg0 = data.readInt() != 0 ? PlayMode.CREATOR.createFromParcel(data) : null;
				setPlaybackListener(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Any code not handled above goes to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller-side half: every method obtains a request parcel and a reply parcel, writes the
		 * token and arguments, transacts, checks for a remote exception, reads any result, and
		 * recycles both parcels in finally, even when the call throws.
		 */
		private static final class Proxy implements IPlayerService {
			/**
			 * The service's binder, set once in the constructor; every call transacts on it.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				// The remote binder itself, so passing this proxy on passes the service's binder.
				return mRemote;
			}

			@Override
			public final void playTrack(String url, String tag, int seekTo, int duration, boolean autoPlay, PlayingProgramData data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token must come first; the service's enforceInterface checks it before
					// any argument is read.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(url);
					_data.writeString(tag);
					_data.writeInt(seekTo);
					_data.writeInt(duration);
					_data.writeInt(autoPlay ? 1 : 0);
					// Flag 1 then the object, or flag 0 alone for null, matching case 1.
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes a two-way call that waits for the service's reply.
					mRemote.transact(1, _data, _reply, 0);
					// Rethrows an exception the service reported; returns normally after
					// writeNoException.
					_reply.readException();
				} finally {
					// Recycled in finally so a thrown RemoteException still returns both parcels
					// to the pool.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void onResume() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Code 2 for onResume, the second method declared.
					mRemote.transact(2, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void setEnabled(boolean enabled) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// enabled goes as 1 or 0; case 3 reads any nonzero value as true.
					_data.writeInt(enabled ? 1 : 0);
					mRemote.transact(3, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final int getState() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Declared outside the try so the parcels can be recycled before the value is
				// returned.
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(4, _data, _reply, 0);
					_reply.readException();
					// Read only after readException, because the reply starts with the exception
					// marker.
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final void seekTo(int position) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(position);
					mRemote.transact(5, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void setVolume(float volume) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeFloat(volume);
					mRemote.transact(6, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final int getDuration() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(7, _data, _reply, 0);
					_reply.readException();
					// An int, matching writeInt in case 7.
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final int getPosition() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(8, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final String getCurrentTrackInfo() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(9, _data, _reply, 0);
					_reply.readException();
					// May be null, since writeString and readString carry null.
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final int getStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(10, _data, _reply, 0);
					_reply.readException();
					result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final void stop(boolean force) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// force goes as 1 or 0 and is read back as nonzero in case 11.
					_data.writeInt(force ? 1 : 0);
					mRemote.transact(11, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void updateProgram(PlayingProgramData data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same null flag as in playTrack; case 12 reads it back.
					if (data != null) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(12, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final boolean switchUrl(String url) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(url);
					mRemote.transact(13, _data, _reply, 0);
					_reply.readException();
					// The service writes 1 or 0; nonzero reads as true.
					result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final void clearPlayerCache() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(14, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void setRadioCover(long programId, String coverPath) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// programId goes as a long and the cover path as a string, the order case 15
					// reads.
					_data.writeLong(programId);
					_data.writeString(coverPath);
					mRemote.transact(15, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void setCallback(RemoteCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends the callback as a binder the service can call back through; a null
					// callback sends a null binder.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(16, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final void saveValidCdnHost(String host, List<String> hosts) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(host);
					// Read back by createStringArrayList in case 17.
					_data.writeStringList(hosts);
					mRemote.transact(17, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final float getBufferProgress() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				float result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(18, _data, _reply, 0);
					_reply.readException();
					// A float, read after the exception marker like every result.
					result = _reply.readFloat();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final String getCurrentUrl() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(19, _data, _reply, 0);
					_reply.readException();
					// The url string, or null if the service returned null.
					result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final void setSpeed(float speed) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// speed goes as a float, read by readFloat in case 20.
					_data.writeFloat(speed);
					mRemote.transact(20, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public final boolean isReady() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(21, _data, _reply, 0);
					_reply.readException();
					// Case 21 writes 1 or 0.
					result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return result;
			}

			@Override
			public final void setPlaybackListener(PlayMode mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same flag-then-object layout as updateProgram; case 22 reads it back with
					// PlayMode.CREATOR.
					if (mode != null) {
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Code 22, the last method in declaration order.
					mRemote.transact(22, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
