/*
 * Polls device memory on a java.util.Timer and reports it in megabytes to one listener.
 * getInstance must run first, because the static play and stop and the chained setters all act on
 * the shared instance. setListener must be called before play, or the first tick finds no
 * callback. Each tick reads total and available memory, then reports the used amount and its
 * percentage.
 */
package com.priradex.boosterforpubg.ram;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class RamBoosterRam  {
    private static RamBoosterRam ram;
    final String TAG = "RAM";
    private RamBoosterRamCallback ramCallback;
    private Timer timer = new Timer();
    /**
     * Period in milliseconds; it is read only when startTimer schedules, so a new interval takes
     * effect on the next play.
     */
    private long callbackDuration = 2000;
    private Application application;
    long runTime = System.currentTimeMillis();

    public RamBoosterRam(Application application) {
        this.application = application;
    }

    public static void play() {
        ram.startTimer();
    }

    public static void stop() {
        ram.stopTimer();
    }

    private void stopTimer() {
        timer.cancel();
    }

    private void startTimer() {
        // A cancelled Timer cannot be scheduled again, so each start cancels the running one and
        // creates a new one.
        timer.cancel();
        timer = new Timer();
        // The task runs on the Timer's own background thread, so callbacks arrive off the main
        // thread; the delay of 0 delivers a first reading at once.
        ram.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                float totalMemory = totalRamMemorySize();
                float freeMemory = freeRamMemorySize();
                // Example: total 3800 and free 1900 give used 1900 and a percentage of 50.
                float usedMemory = totalMemory - freeMemory;
                // If total reads 0, the float division gives NaN or infinity rather than throwing.
                ram.ramCallback.onRamUpdate(totalMemory, freeMemory, usedMemory, (usedMemory / totalMemory) * 100);
            }
        }, 0, callbackDuration);
    }

    /**
     * The first Application passed is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static RamBoosterRam getInstance(Application application) {
        if (ram == null) {
            ram = new RamBoosterRam(application);
        }


        return ram;
    }

    public RamBoosterRam setListener(RamBoosterRamCallback ramCallback) {
        // Writes to the shared instance, not to this, so the listener lands where the timer task
        // reads it.
        ram.ramCallback = ramCallback;
        return ram;
    }

    private long freeRamMemorySize() {
        // activity manager
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // Divides by 2^20 bytes per megabyte using integer division, which drops the remainder:
        // 1572864 bytes becomes 1.
        return memoryInfo.availMem / 1048576L;
    }

    private long totalRamMemorySize() {
        // activity manager
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1048576L;
    }

    public RamBoosterRam setCallbackInterval(long duration) {
        ram.callbackDuration = duration;
        return ram;
    }
}
