package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes fixes from Android's LocationManager and hands them to the started clients. The first
 * client in starts the charging scan (BatteryMonitor) and the step counter; the last one out stops
 * them. The value store keeps the time of the last fix (primary) and the steps counted over all
 * runs (secondary).
 */
public class LocationEngine implements LocationListener {
    private static LocationEngine instance;

    private final List<LocationClient> clients = new CopyOnWriteArrayList<LocationClient>();
    private LocationManager locationManager;
    private StepCounter stepCounter;

    public static LocationEngine getInstance() {
        if (instance == null) {
            instance = new LocationEngine();
        }
        return instance;
    }

    void addClient(LocationClient client) {
        clients.add(client); // once: a started client does not start again
        if (clients.size() == 1) {
            Context context = LocationService.getServiceContext();
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            BatteryMonitor.getInstance().register();
            stepCounter = new StepCounter(context);
            stepCounter.start();
        }
        requestUpdate();
    }

    void removeClient(LocationClient client) {
        if (!clients.remove(client) || !clients.isEmpty()) {
            return;
        }
        locationManager.removeUpdates(this);
        // An unregistered monitor cannot register again: the next start takes a new one.
        BatteryMonitor.getInstance().unregister();
        BatteryMonitor.instance = null;
        PeriodicTaskScheduler.getInstance().stop();
        stepCounter.stop();
        int steps = stepCounter.getStepCount();
        if (steps > 0) {
            PersistentLongStore store = PersistentLongStore.getInstance();
            store.writeSecondary(Math.max(store.readSecondary(), 0) + steps);
        }
        stepCounter = null;
    }

    /**
     * Asks every enabled provider (but the passive one) for updates, then hands on the newest fix already known.
     */
    public void requestUpdate() {
        if (clients.isEmpty()) {
            return;
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue; // it only repeats the fixes of the others
            }
            try {
                locationManager.requestLocationUpdates(provider, Config.scanInterval, 0, this, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                // No permission for this provider.
            }
        }
        if (newest != null) {
            onLocationChanged(newest);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        PersistentLongStore.getInstance().writePrimary(location.getTime());
        BDLocation bdLocation = new BDLocation(location);
        for (LocationClient client : clients) {
            client.onReceiveLocation(bdLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
