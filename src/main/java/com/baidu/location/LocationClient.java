package com.baidu.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the location part: start() joins the LocationEngine, which hands every fix to the
 * registered listeners until stop().
 */
public class LocationClient {
    private final Context context;
    // A listener may unregister itself while a fix is handed on.
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationService.setServiceContext(context);
        if (option.scanSpan > 0) {
            Config.scanInterval = option.scanSpan;
        }
        LocationEngine.getInstance().addClient(this);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationEngine.getInstance().removeClient(this);
    }

    void onReceiveLocation(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.a(location);
        }
    }
}
