/*
 * Maps nine placements for an FPS readout to combinations of Android Gravity flags, which
 * getGravity returns.
 */
package com.priradex.boosterforpubg.fps;

import android.view.Gravity;

public enum  RamBoosterFpsPosition {

    /**
     * START and END follow layout direction, so in a right-to-left layout TOP_RIGHT sits at the
     * top left.
     */
    TOP_RIGHT(Gravity.TOP|Gravity.END),
    TOP_LEFT(Gravity.TOP|Gravity.START),
    TOP_CENTER(Gravity.TOP|Gravity.CENTER_HORIZONTAL),
    RIGHT_CENTER(Gravity.CENTER_VERTICAL|Gravity.END),
    LEFT_CENTER(Gravity.CENTER_VERTICAL|Gravity.START),
    CENTER(Gravity.CENTER),
    BOTTOM_RIGHT(Gravity.BOTTOM|Gravity.END),
    BOTTOM_LEFT(Gravity.BOTTOM|Gravity.START),
    BOTTOM_CENTER(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

    private int gravity;
    RamBoosterFpsPosition(int gravity){
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
