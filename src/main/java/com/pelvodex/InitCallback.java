/*
 * Defines a two-method callback for initialization results, along with a Binder stub that receives
 * both methods as cross-process transactions. onTransact maps transaction code 1 to onInitSucceed
 * and code 2 to onInitFailed. Subclasses supply the two methods.
 */
package com.pelvodex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InitCallback extends IInterface {

    void onInitSucceed();

    void onInitFailed();

    public static abstract class Stub extends Binder implements InitCallback {

        private static final java.lang.String DESCRIPTOR = "com.unionpay.mobile.tsm.connect.IInitCallback";

        private static final int TRANSACTION_onInitSucceed = 1;
        private static final int TRANSACTION_onInitFailed = 2;

        public Stub() {
            // Registers this object under the descriptor, so that a same-process
            // queryLocalInterface can return it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the interface query with the descriptor so the caller can check
                    // which interface it is talking to.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInitSucceed: {
                    // Rejects a Parcel whose interface token does not match the descriptor before
                    // the callback runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.onInitSucceed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInitFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onInitFailed();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than 1, 2 and the interface query are handled by Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
