/*
 * Tracks whether the device is on external power by listening for battery-change broadcasts. Each
 * broadcast becomes a short state code plus a plugged flag. The receiver starts the periodic task
 * scheduler while plugged in and stops it otherwise.
 */
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

// 检测充电状态
public class BatteryMonitor {
    public static BatteryMonitor instance;

    public boolean plugged = false; // 是否在充电状态
    /**
     * Null until a broadcast arrives, or after an unrecognised status or a failure.
     */
    public String batteryState = null;
    public BatteryReceiver receiver = null;

    public static BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    public BatteryMonitor() {
        receiver = new BatteryReceiver();
    }

    public void register() {
        Context context = LocationService.getServiceContext();
        // Registers on the LocationService context, the same one unregister uses.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregister() {
        if (receiver != null) {
            Context context = LocationService.getServiceContext();
            context.unregisterReceiver(receiver);
        }
        // Cleared after unregistering, so a second unregister call is skipped.
        receiver = null;
    }

    public String getBatteryState() {
        return batteryState;
    }

    public boolean isPlugged() {
        return plugged;
    }

    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // Reset on every broadcast, so the flag stays true only while AC or USB power
                    // is reported.
                    plugged = false;
                    int status = intent.getIntExtra("status", 0);
                    int plug = intent.getIntExtra("plugged", 0);

                    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        batteryState = "4";
                    } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING ||
                            status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                        batteryState = "3";
                    } else {
                        batteryState = null; // 其他状态
                    }

                    // The plug source overrides the status code. A charging status ("4") on AC
                    // becomes "6", and on USB becomes "5". Any other plug value keeps the status
                    // code.
                    switch (plug) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            batteryState = "6";
                            plugged = true;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            batteryState = "5";
                            plugged = true;
                            break;
                        default:
                            break;
                    }

                    // Runs on every broadcast, so start or stop is repeated with each battery
                    // update.
                    if (plugged) {
                        PeriodicTaskScheduler.getInstance().start();
                    } else {
                        PeriodicTaskScheduler.getInstance().stop();
                    }
                }
            } catch (Exception exception) {
                // plugged keeps whatever value it had when the failure happened.
                batteryState = null;
            }
        }
    }

}
