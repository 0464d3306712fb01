/*
 * Static helpers: conversion from dp and sp to pixels, a test for non-system apps, and a routine
 * that asks the system to kill background processes of apps used in the last twenty seconds.
 * Contexts come from the application instance through getContext.
 */
package com.priradex.boosterforpubg.util;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.priradex.boosterforpubg.RamBoosterBoostApp;

import java.util.List;

public final class RamBoosterUtil {
    private static final String TAG = "Util";

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest whole pixel when the caller casts to int: density 1.5
        // and 3 dp give 5.0, then 5.
        return dp * scale + 0.5f;
    }

    public static float dp2px(Resources resources, int dp) {
        final float scale = resources.getDisplayMetrics().density;
        // The int overload computes the same float result, so integer dp values need no cast.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which follows the user's font scale; no rounding offset is added.
        return sp * scale;
    }

    public static boolean isUserApp(ApplicationInfo appInfo) {
        // True only when neither the system flag nor the updated-system flag is set.
        return (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    /**
     * Returns true whatever happens; lookup failures are printed and do not stop the loop.
     */
    public static boolean _removeAppsFromBackground() {
        ActivityManager activityManager = (ActivityManager) RamBoosterBoostApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // apps used during the last 20 seconds
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 20, time);
            if (appList != null) {
                for (UsageStats usageStats : appList) {
                    String packageName = usageStats.getPackageName();
                    // A daily bucket holds every app used today, so the last use is checked too.
                    if (!packageName.equals(getContext().getPackageName()) && usageStats.getLastTimeUsed() >= time - 1000 * 20) {
                        try {
                            // Installed packages are killed only if isUserApp accepts them, and
                            // this app is skipped.
                            if (isUserApp(getContext().getPackageManager().getApplicationInfo(packageName, 0)))
                                activityManager.killBackgroundProcesses(usageStats.getPackageName());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            // A package that cannot be looked up is still killed, unless it
                            // matches one of these six core names.
                            if (!packageName.equals("android") && !packageName.equals("com.android.bluetooth") && !packageName.equals("android.process.acore") && !packageName.equals("system") && !packageName.equals("com.android.phone") && !packageName.equals("com.android.systemui"))
                                activityManager.killBackgroundProcesses(usageStats.getPackageName());

                        }
                    }
                }
            }
        }
        return true;
    }

    public static Context getContext() {
        return RamBoosterBoostApp.getInstance().getApplicationContext();
    }
}
