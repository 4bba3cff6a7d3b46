package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the SIMalliance Open Mobile API service (a device service, not on Maven Central).
 * It connects at once on the main thread and reports through serviceConnected; this device has
 * no secure element readers.
 */
public class SEService {
    public interface CallBack {
        void serviceConnected(SEService service);
    }

    public volatile boolean connected = false;

    public SEService(Context context, CallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (callBack != null) {
                callBack.serviceConnected(this);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }
}
