/*
 * Repeating body for PeriodicTaskScheduler. It quits when the scheduler is inactive or the battery
 * is unplugged; otherwise it requests a location update and reposts itself.
 */
package com.baidu.location;

public class ScanTask implements Runnable {
  public final PeriodicTaskScheduler owner;

  public ScanTask(PeriodicTaskScheduler owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
      // Cleared first, so a task that quits early leaves start() free to post a new one.
      PeriodicTaskScheduler.setScheduled(owner, false);
      if (!PeriodicTaskScheduler.isActive(owner)) {
        return;
      }
      if (!BatteryMonitor.getInstance().isPlugged()) {
        return;
      }

      LocationEngine.getInstance().requestUpdate();
      PeriodicTaskScheduler.getHandler(owner).postDelayed(this, Config.scanInterval);
      PeriodicTaskScheduler.setScheduled(owner, true);
  }
}
