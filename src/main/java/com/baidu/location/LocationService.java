package com.baidu.location;

import android.content.Context;

/**
 * The context the location parts run on (battery receiver, location and sensor services). A
 * started LocationClient sets it to its application context.
 */
public class LocationService {
    private static Context serviceContext;

    public static Context getServiceContext() {
        return serviceContext;
    }

    static void setServiceContext(Context context) {
        serviceContext = context;
    }
}
