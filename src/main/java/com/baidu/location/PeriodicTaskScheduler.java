/*
 * Keeps a repeating ScanTask posted on an Android Handler while the scheduler is active. start()
 * posts work that marks it active and posts a ScanTask after Config.scanInterval, unless one is
 * already pending. stop() only clears active, so a pending task still runs once and then does not
 * repost itself. The static accessors let ScanTask read and update the shared active and scheduled
 * flags.
 */
package com.baidu.location;

import android.os.Handler;

public class PeriodicTaskScheduler implements LocationConstants, LocationStateListener {
  public static PeriodicTaskScheduler instance;

  public static PeriodicTaskScheduler getInstance() {
    if (instance == null) {
      instance = new PeriodicTaskScheduler();
    }
    return instance;
  }
  
  public Handler handler = null;
  public boolean active = false;
  public boolean scheduled = false;

  public PeriodicTaskScheduler() {
    // new Handler() binds to the Looper of the constructing thread, so getInstance must first be
    // called on a thread that has one.
    handler = new Handler();
  }

  private void stopTasks() {  
  }

  public static void runStopTasks(PeriodicTaskScheduler owner) {
    owner.stopTasks();
  }

  public static boolean setScheduled(PeriodicTaskScheduler owner, boolean scheduled) {
    owner.scheduled = scheduled;
    return scheduled;
  }

  public static boolean isActive(PeriodicTaskScheduler owner) {
    return owner.active;
  }

  public static Handler getHandler(PeriodicTaskScheduler owner) {
    return owner.handler;
  }

  public void start() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Setting the flags inside the posted Runnable means they change on the handler's thread,
        // the same thread where ScanTask reads and writes them.
        active = true;
        if (scheduled) {  // Check so we don't put two tasks
          return;
        }
        ScanTask scanTask = new ScanTask(PeriodicTaskScheduler.this);
        handler.postDelayed(scanTask, Config.scanInterval);
        scheduled = true;
      }
    });
  }

  public void stop() {
    active = false;
  }
}
