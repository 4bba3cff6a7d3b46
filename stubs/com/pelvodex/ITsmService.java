package com.pelvodex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the AIDL interface of the outside TSM app's service (its descriptor is not known
 * here). The plugin only turns the bound binder into this interface; no call goes through it.
 */
public interface ITsmService extends IInterface {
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
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
