/*
 * Keeps the single running Application object in a static field for getInstance, and configures
 * two helpers once per process. RamBoosterFps is set to the top-right corner, a 250 ms interval,
 * red 14f text at half alpha, and a listener that logs each reading. RamBoosterRam gets a 2 s
 * callback interval.
 */
package com.priradex.boosterforpubg;

import android.app.Application;
import android.graphics.Color;
import android.util.Log;

import com.priradex.boosterforpubg.fps.RamBoosterFps;
import com.priradex.boosterforpubg.fps.RamBoosterFpsHelper;
import com.priradex.boosterforpubg.fps.RamBoosterFpsPosition;
import com.priradex.boosterforpubg.ram.RamBoosterRam;

public class RamBoosterBoostApp extends Application  {
    private static RamBoosterBoostApp boostApp;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the helpers are configured, so getInstance works from this point on.
        boostApp = this;

        RamBoosterFps.stock(this)
                .position(RamBoosterFpsPosition.TOP_RIGHT)
                .interval(250)
                .color(Color.RED)
                .size(14f)
                .alpha(.5f)
                .listener(new RamBoosterFpsHelper() {
                    @Override
                    public void onFpsUpdate(double fps) {
                        Log.d("Excellent!", fps + " fps");
                    }
                })
                .useCustomControl();

        // 2 * 1000 = 2000 ms.
        RamBoosterRam.getInstance(this).setCallbackInterval(2 * 1000);
    }

    /**
     * Throws until onCreate above has stored the instance.
     */
    public static RamBoosterBoostApp getInstance() {
        if (boostApp == null) {
            throw new RuntimeException("This singleton must be initialised before anything else");
        }
        return boostApp;
    }
}
