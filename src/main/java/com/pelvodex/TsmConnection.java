/*
 * Declares a Binder interface for a remote service identified by the descriptor
 * "com.unionpay.client3.tsm.ITsmConnection", with a client-side proxy. asInterface turns an
 * IBinder into a TsmConnection, and Proxy marshals each call into a Parcel, sends it with
 * transact, then unmarshals the reply. The descriptor, transaction codes and argument order must
 * match what the service reads, or the call fails or reads the wrong data.
 */
package com.pelvodex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.unionpay.client3.tsm.SeAppInfo;

public interface TsmConnection extends IInterface {
    SeAppInfo[] getSeAppInfos(int type) throws RemoteException;

    String sendCommand(int type, String request, int flag) throws RemoteException;

    public abstract static class Stub extends Binder implements TsmConnection {
        /**
         * Returns null for a null binder. Returns the local object when the binder lives in this
         * process and implements this interface; otherwise it wraps the binder in a Proxy for
         * cross-process calls.
         */
        public static TsmConnection asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.unionpay.client3.tsm.ITsmConnection");
                return localInterface != null && localInterface instanceof TsmConnection ? (TsmConnection)localInterface : new TsmConnection.Stub.Proxy(binder);
            }
        }

        public static class Proxy implements TsmConnection {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends type under transaction code 3 and rebuilds the reply as a SeAppInfo array
             * through its CREATOR.
             */
            public SeAppInfo[] getSeAppInfos(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                SeAppInfo[] result;
                try {
                    data.writeInterfaceToken("com.unionpay.client3.tsm.ITsmConnection");
                    data.writeInt(type);
                    // Flag 0 makes this a blocking call that waits for the service's reply.
                    this.remote.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    reply.readException();
                    result = (SeAppInfo[])reply.createTypedArray(SeAppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Writes type, request and flag in that order under transaction code 1; the reply
             * carries a single string.
             */
            public String sendCommand(int type, String request, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.unionpay.client3.tsm.ITsmConnection");
                    data.writeInt(type);
                    data.writeString(request);
                    data.writeInt(flag);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
