/*
 * Runs as a foreground service that starts or stops the FPS helper according to a stored
 * preference. onCreate posts an ongoing, minimum-priority notification, creating a channel for it
 * on Android O and later. onStartCommand plays the helper when the preference is on and otherwise
 * stops the service. onDestroy finishes the helper and, while the preference is still on, sends a
 * broadcast to a restarter receiver. START_STICKY asks the system to recreate the service after it
 * is killed.
 */
package com.priradex.boosterforpubg.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.priradex.boosterforpubg.RamBoosterBoostApp;
import com.priradex.boosterforpubg.broadcast.RamBoosterFpsRestarter;
import com.priradex.boosterforpubg.fps.RamBoosterFps;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

public class RamBoosterFpsService extends Service {
    public int counter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O, notifications need a channel, so that path builds one before it calls
        // startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            // Notification id 1 is used here and id 2 on the channel path; each branch runs only
            // once per creation.
            startForeground(1, startNormalNotification());
        }
    }

    // for normal service notification
    private Notification startNormalNotification() {
        // The builder takes no channel because this path runs only below Android O.
        return new NotificationCompat.Builder(this).setOngoing(true)
                .setContentTitle("Fps Service Running")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
    }

    //for oreo version and higher
    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        // The package name serves as the channel id; creating a channel whose id already exists
        // does not add a second one.
        String NOTIFICATION_CHANNEL_ID = getPackageName();
        String channelName = "Background Service";
        // IMPORTANCE_NONE keeps the channel silent and out of sight while still satisfying
        // startForeground.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("Fps Service Running")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs when it is started.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        super.onStartCommand(intent, flags, startId);
        // The preference is read on every start, so a start after the preference is turned off
        // stops the service instead of playing.
        if (RamBoosterPrefStorage.getInstance(RamBoosterBoostApp.getInstance()).isFpsEnable()) {
            try {
                // Any failure is only printed, and the service keeps running.
                RamBoosterFps.play();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            stopSelf();
        }
        // START_STICKY is returned even after stopSelf; the stop request still ends this run.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            RamBoosterFps.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Turning the preference off before the service stops prevents the restart broadcast.
        if (RamBoosterPrefStorage.getInstance(RamBoosterBoostApp.getInstance()).isFpsEnable()) {

            Intent broadcastIntent = new Intent();
            // The explicit class makes the broadcast reach only the restarter receiver; the action
            // string tells it what is being requested.
            broadcastIntent.setAction("restartservice");
            broadcastIntent.setClass(this, RamBoosterFpsRestarter.class);
            sendBroadcast(broadcastIntent);
        }

    }


}
