/*
 * Callback that receives each new frames-per-second reading as a double.
 */
package com.priradex.boosterforpubg.fps;

public interface RamBoosterFpsHelper {
    void onFpsUpdate(double fps);
}
