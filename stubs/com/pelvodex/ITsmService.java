package com.pelvodex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the outside TSM app's service (its descriptor and numbering
 * are not known here). The service lists its card applications as ITsmConnection does
 * (TsmConnection's calls, codes 1 and 3) and takes the plugin's init callback (code 2 here), which
 * it answers with onInitSucceed or onInitFailed.
 */
public interface ITsmService extends TsmConnection {
    void init(InitCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ITsmService {
        public static final String DESCRIPTOR = "com.unionpay.tsmservice.ITsmService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITsmService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITsmService) {
                return (ITsmService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy extends TsmConnection.Stub.Proxy implements ITsmService {
            public Proxy(IBinder remote) {
                super(remote);
            }

            @Override
            public void init(InitCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback.asBinder());
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
