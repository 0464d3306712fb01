/*
 * Receives each periodic memory reading from RamBoosterRam, with sizes in megabytes and usage as a
 * percentage.
 */
package com.priradex.boosterforpubg.ram;

public interface RamBoosterRamCallback {
    public void onRamUpdate(float totalRam, float freeRam, float usedRam, float percentage);
}
