/*
 * Returns up to five installed non-system apps that have a running process, keyed by package name.
 * Installed apps are sorted by display name, running processes are indexed by each package they
 * host, then the sorted list is walked until five matches are found.
 */
package com.pelvodex;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 获取正在运行的非系统应用（最多 5 个）
*/
public class RunningAppsFinder {
  /**
   * Created lazily on the first getInstance call and shared afterwards.
   */
  public static RunningAppsFinder instance;

  public static RunningAppsFinder getInstance() {
    if (instance == null) {
      instance = new RunningAppsFinder();
    }
    return instance;
  }

  public Map getRunningUserApps(Context ctx) {
    int count = 0;
    final PackageManager pm = ctx.getPackageManager();
    final List<ApplicationInfo> appInfoList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    Collections.sort(appInfoList, new ApplicationInfo.DisplayNameComparator(pm));

    final Map procInfoMap = new HashMap();
    final List<RunningAppProcessInfo> procInfoList = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    for (RunningAppProcessInfo i : procInfoList) {
      int pid = i.pid;
      String processName = i.processName;
      String[] pkgList = i.pkgList;
      for (int j = 0; j < pkgList.length; j++) {
        // A package hosted by several processes keeps only the last process seen.
        procInfoMap.put(pkgList[j], i);
      }
    }

    Map appList = new HashMap();
    for (ApplicationInfo info: appInfoList) {
      if (procInfoMap.containsKey(info.packageName) && ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
        // The value is ApplicationInfo.name, not the label; since the result is a HashMap, the
        // sort only decides which five apps are picked, not their output order.
        appList.put(info.packageName, info.name);
        if (++count == 5) {
          break;
        }
      }
    }
    return appList;
  }

}
