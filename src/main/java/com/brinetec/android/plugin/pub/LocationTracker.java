package com.brinetec.android.plugin.pub;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.util.ResourceUtil;

/**
 * Gets one location fix, from both the last known location and live network/GPS updates. The fix
 * is kept in lastLocation, in the preferences and in a cookie.
 */
public class LocationTracker
{
  public static GeoPoint lastLocation;
  public Context context;
  public LocationManager locationManager;
  public Looper looper;
  public LocationListener gpsListener;
  public LocationListener networkListener;
  public Thread looperThread;
  public int waitCount;
  public boolean done;

  /**
   * Replaces the PPI_location cookie for the interface URL. sync() flushes the cookie store so
   * later requests carry the new value.
   */
  public static void setLocationCookie(String locationStr)
  {
    CookieManager cm = CookieManager.getInstance();
    cm.setAcceptCookie(true);
    String cookieString = "PPI_location=" + locationStr;
    cm.setCookie(PluginConfig.getItfUrl(), cookieString);

    CookieSyncManager.getInstance().sync();
  }

  public static GeoPoint getLastLocation() {
    return lastLocation;
  }

  /**
   * Restores what saveLocation stored, and only when both keys are present. It also sets the
   * cookie again. A stored value that is not a number throws NumberFormatException.
   */
  public static GeoPoint loadSavedLocation(Context context)
  {
    String lat = ResourceUtil.getPreference(context, PluginConfig.getPrefsName(), "brinetecLat", null);
    String lng = ResourceUtil.getPreference(context, PluginConfig.getPrefsName(), "brinetecLon", null);
    if ((lat != null) && (lng != null)) {
      GeoPoint location = new GeoPoint();
      location.latitude = Double.parseDouble(lat);
      location.longitude = Double.parseDouble(lng);
      // The cookie value is longitude first, then latitude, for example "116.4,39.9", encrypted as
      // a whole.
      String value = PluginConfig.encryptValue(location.longitude + "," + location.latitude);
      setLocationCookie(value);
      return location;
    }
    return null;
  }

  public LocationTracker(Context context) {
    this.context = context;
    this.locationManager = ((LocationManager)context.getSystemService("location"));
  }
  private void startLocationUpdates() {
    // Falls back to 1000 ms when LbsTime is missing or not an integer.
    int waitTime = 1000;
    try {
      waitTime = Integer.parseInt(PluginConfig.getConfigValue("LbsTime"));
    } catch (Exception e) {
    }
    if (isNetworkEnabled()) {
      this.networkListener = new LocationUpdateListener();
      // Callbacks run on this.looper, so this must run on LooperThread after the looper has been
      // set.
      this.locationManager.requestLocationUpdates("network", waitTime, 1.0F, this.networkListener, this.looper);
    }
    if (isGpsEnabled()) {
      this.gpsListener = new LocationUpdateListener();
      this.locationManager.requestLocationUpdates("gps", waitTime, 1.0F, this.gpsListener, this.looper);
    }
  }

  private void stopLocationUpdates() {
    if (this.gpsListener != null) {
      this.locationManager.removeUpdates(this.gpsListener);
      this.gpsListener = null;
    }
    if (this.networkListener != null) {
      this.locationManager.removeUpdates(this.networkListener);
      this.networkListener = null;
    }
  }

  private void saveLocation(GeoPoint location) {
    ResourceUtil.setPreference(this.context, PluginConfig.getPrefsName(), "brinetecLat", location.latitude + "");
    ResourceUtil.setPreference(this.context, PluginConfig.getPrefsName(), "brinetecLon", location.longitude + "");
  }

  private boolean isNetworkEnabled() {
    return this.locationManager.isProviderEnabled("network");
  }

  private boolean isGpsEnabled() {
    return this.locationManager.isProviderEnabled("gps");
  }

  /**
   * Two threads race. One listens for live updates and the other polls the last known fix.
   * Whichever succeeds first sets lastLocation.
   */
  public void startLooperThread() {
    this.looperThread = new LooperThread();
    this.looperThread.start();
    new Thread(new Runnable()
    {
      public void run() {
        LocationTracker.this.fetchLastKnownLocation();
      }
    }).start();
  }

  private void fetchLastKnownLocation() {
    Criteria criteria = new Criteria();
    criteria.setAccuracy(1);
    criteria.setAltitudeRequired(false);
    criteria.setBearingRequired(false);
    criteria.setCostAllowed(true);
    criteria.setPowerRequirement(1);

    Location location = null;
    String providerName = null;

    // Only enabled providers are considered. GPS wins whenever it is enabled and is the fallback
    // when no provider qualifies.
    providerName = this.locationManager.getBestProvider(criteria, true);

    if (providerName == null) {
      providerName = "gps";
    }
    if (isGpsEnabled()) {
      providerName = "gps";
    }

    // Poll the last known fix up to 1000 times, 10 ms apart
    while ((location == null) && (this.waitCount < 1000)) {
      // waitCount is never reset, so a second call on the same tracker polls fewer times. One call
      // waits at most about 10 s.
      location = this.locationManager.getLastKnownLocation(providerName);
      this.waitCount += 1;
      try {
        Thread.sleep(10L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // done is set by a live update, and a fix found later by polling must not replace it.
    if ((location != null) && (!this.done)) {
      lastLocation = new GeoPoint();
      lastLocation.longitude = location.getLongitude();
      lastLocation.latitude = location.getLatitude();
      String value = PluginConfig.encryptValue(lastLocation.longitude + "," + lastLocation.latitude);
      setLocationCookie(value);
      saveLocation(lastLocation);
    }
  }

  /**
   * Gives the location callbacks a thread with a looper. loop() blocks until a listener calls
   * quit().
   */
  public class LooperThread extends Thread {
    private LooperThread() {
    }

    public void run() {
      Looper.prepare();
      LocationTracker.this.looper = Looper.myLooper();
      LocationTracker.this.startLocationUpdates();
      Looper.loop();
    }
  }

  public class LocationUpdateListener
    implements LocationListener
  {
    private LocationUpdateListener()
    {
    }

    public void onLocationChanged(Location location)
    {
      // Both listeners are removed first so that only the first fix is handled.
      LocationTracker.this.stopLocationUpdates();
      try {
        synchronized (this) {
          double latitude = location.getLatitude();
          double longitude = location.getLongitude();

          LocationTracker.lastLocation = new GeoPoint();
          LocationTracker.lastLocation.latitude = latitude;
          LocationTracker.lastLocation.longitude = longitude;

          LocationTracker.this.saveLocation(LocationTracker.lastLocation);
          String value = PluginConfig.encryptValue(LocationTracker.lastLocation.longitude + "," + LocationTracker.lastLocation.latitude);
          LocationTracker.setLocationCookie(value);
          // Quitting ends Looper.loop(), letting LooperThread finish.
          LocationTracker.this.looper.quit();
          LocationTracker.this.done = true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    public void onProviderDisabled(String provider)
    {
    }

    public void onProviderEnabled(String provider)
    {
    }

    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
  }
}
