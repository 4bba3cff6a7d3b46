/*
 * Binder interface with four calls: callers get an IBankService from an IBinder through
 * Stub.asInterface. Each Proxy method writes the interface token and its arguments into a Parcel,
 * sends them with a fixed transaction code, rethrows any exception the service wrote into the
 * reply, and then reads the result. The token, the argument order and the codes must match the
 * service side exactly, or calls fail or misread data. Both Parcels are always recycled in finally
 * blocks, even when transact throws.
 */
package com.pelvodex;

public interface IBankService extends android.os.IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements IBankService {
		/**
		 * Written as the first item of every request, so the receiving side can check that the
		 * request targets this interface.
		 */
		private static final String DESCRIPTOR = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";

		/**
		 * Cast an IBinder to an IBankService interface, generating a proxy if
		 * needed.
		 */
		public static IBankService asInterface(android.os.IBinder obj) {
			// A null binder yields null rather than a proxy, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			// Returns the object itself when the service lives in the same process, which skips
			// Parcel marshalling; otherwise every call goes through a Proxy.
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IBankService))) {
				return ((IBankService) iin);
			}
			return new Proxy(obj);
		}

		public static final class Proxy implements IBankService {
			public android.os.IBinder mRemote;

			public Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean checkAccount(java.lang.String number) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(number);
					mRemote.transact(Stub.TRANSACTION_checkAccount, _data, _reply, 0);
					_reply.readException();
					// Booleans travel as ints, so any nonzero value reads as true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public byte[] encryptData(byte[] data) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(data);
					mRemote.transact(Stub.TRANSACTION_encryptData, _data, _reply, 0);
					_reply.readException();
					// createByteArray yields null when the service wrote a null array.
					byte[] _result = _reply.createByteArray();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isAvailable() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isAvailable, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public byte[] signData(byte[] indata, java.lang.String number) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// indata is written before number, and the service must read them in that same
					// order.
					_data.writeByteArray(indata);
					_data.writeString(number);
					mRemote.transact(Stub.TRANSACTION_signData, _data, _reply, 0);
					_reply.readException();
					byte[] _result = _reply.createByteArray();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * The codes are offsets from FIRST_CALL_TRANSACTION and are not consecutive here; each
		 * must equal the code the service expects for that method.
		 */
		static final int TRANSACTION_checkAccount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_encryptData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_signData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
	}

	public boolean checkAccount(java.lang.String number) throws android.os.RemoteException;

	public byte[] encryptData(byte[] data) throws android.os.RemoteException;

	public boolean isAvailable() throws android.os.RemoteException;

	public byte[] signData(byte[] indata, java.lang.String number) throws android.os.RemoteException;
}
