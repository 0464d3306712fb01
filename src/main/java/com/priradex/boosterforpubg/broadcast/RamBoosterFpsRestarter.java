/*
 * Answers any broadcast it receives by starting RamBoosterFpsService through ContextCompat. From O
 * on that is a foreground start, so the service has to enter the foreground promptly.
 */
package com.priradex.boosterforpubg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.priradex.boosterforpubg.services.RamBoosterFpsService;

/**
 * Brings RamBoosterFpsService back, as a foreground service from O on.
 */
public class RamBoosterFpsRestarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, new Intent(context, RamBoosterFpsService.class));
    }
}
