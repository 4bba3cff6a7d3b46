package com.baidu.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
  private Application app;
  private ShadowLocationManager locations;
  private ShadowLooper looper;
  private final List<BDLocation> fixes = new ArrayList<>();

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    locations = shadowOf(app.getSystemService(LocationManager.class));
    looper = shadowOf(Looper.getMainLooper());
  }

  private static Location fix(double lon, double lat) {
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLongitude(lon);
    l.setLatitude(lat);
    l.setTime(System.currentTimeMillis());
    return l;
  }

  private LocationClient start(int scanSpan) {
    LocationClient client = new LocationClient(app);
    client.registerLocationListener(fixes::add);
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setScanSpan(scanSpan);
    client.setLocOption(option);
    client.start();
    return client;
  }

  @Test public void clientReportsLocationManagerFixesUntilStopped() {
    ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
    sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(116.4, 39.9));
    LocationClient client = start(5 * 60 * 1000);
    assertEquals(1, sensors.getListeners().size());
    assertEquals(1, fixes.size());
    assertEquals(116.4, fixes.get(0).getLongitude(), 1e-9);
    assertEquals(39.9, fixes.get(0).getLatitude(), 1e-9);
    locations.simulateLocation(fix(121.5, 31.2));
    looper.idle();
    assertEquals(2, fixes.size());
    assertEquals(31.2, fixes.get(1).getLatitude(), 1e-9);
    client.stop();
    locations.simulateLocation(fix(113.3, 23.1));
    looper.idle();
    assertEquals(2, fixes.size());
    assertTrue(locations.getLocationUpdateListeners().isEmpty());
    assertTrue(sensors.getListeners().isEmpty());
  }

  @Test public void clientStoppedByItsFirstFixLeavesNothingRunning() {
    locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(116.4, 39.9));
    LocationClient client = new LocationClient(app);
    client.registerLocationListener(new BDLocationListener() {
      @Override public void a(BDLocation location) {
        fixes.add(location);
        client.unRegisterLocationListener(this);
        client.stop();
      }
    });
    client.setLocOption(new LocationClientOption());
    client.start();
    assertEquals(1, fixes.size());
    assertTrue(locations.getLocationUpdateListeners().isEmpty());
  }

  private void battery(int status, int plugged) {
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status).putExtra("plugged", plugged));
    looper.idle();
  }

  @Test public void scansWhileChargingAndStopsWhenUnplugged() {
    start(1000).stop();
    LocationClient client = start(1000);  // a restarted client watches the battery again
    locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(116.4, 39.9));
    battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);  // still one scan at a time
    looper.idleFor(Duration.ofMillis(2500));
    assertEquals(2, fixes.size());
    battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    looper.idleFor(Duration.ofSeconds(5));
    assertEquals(2, fixes.size());
    client.stop();
  }

  @Test public void stepCounterCountsAccelerometerSteps() throws InterruptedException {
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
    StepCounter counter = new StepCounter(app);
    // Its timer's task, run here every 30 ms of real time (the step gap is read from the real clock).
    UpdateTask tick = new UpdateTask(counter);
    // Twenty samples at rest, then three steps: a peak, then 15 ticks (450 ms) at rest.
    for (int i = 0; i < 20 + 3 * 16; i++) {
      float z = i >= 20 && (i - 20) % 16 == 0 ? 12f : 9.8f;
      counter.listener.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
      tick.run();
      Thread.sleep(30);
    }
    assertEquals(3, counter.getStepCount());
  }

  @Test public void valueStoreKeepsBothValuesAcrossInstances() {
    PersistentLongStore.getInstance().writePrimary(1234567890123L);
    PersistentLongStore.getInstance().writeSecondary(42);
    PersistentLongStore.instance = null;
    assertEquals(1234567890123L, PersistentLongStore.getInstance().readPrimary());
    assertEquals(42, PersistentLongStore.getInstance().readSecondary());
  }
}
