/*
 * Robolectric tests of the main screen and the code it drives. They cover the RAM ring and status
 * fed from ActivityManager's memory figures, and the battery temperature from a sticky broadcast.
 * They also cover the grid and app-list dialog backed by RamBoosterPrefStorage, the RAM timer's
 * restart, the info dialogs and the wait dialog shown during the interstitial chain. Figures are
 * injected through shadows, and work done on background timers is awaited with waitUntil.
 */
package com.priradex.boosterforpubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priradex.boosterforpubg.ram.RamBoosterRam;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterMainActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private RamBoosterMainActivity launch() {
        return Robolectric.buildActivity(RamBoosterMainActivity.class).setup().get();
    }

    /**
     * 1048576 is 1024 × 1024, which turns megabytes into bytes. With 4000 total and 1000 free,
     * 3000 is used, which is 75%.
     */
    private void setMemory(long totalMb, long freeMb) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = totalMb * 1048576L;
        memoryInfo.availMem = freeMb * 1048576L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRingFollowsTheMemoryFiguresEveryTwoSeconds() throws Exception {
        setMemory(4000, 1000);
        RamBoosterMainActivity main = launch();
        Object ring = main.findViewById(R.id.apRamData);
        // RAM readings arrive from a timer thread through runOnUiThread, so the test polls the
        // ring's private progress field until it reaches 75.
        waitUntil(() -> (int) ReflectionHelpers.getField(ring, "progress") == 75);
        assertEquals("RAM status: Bad", text(main, R.id.tvRamStatus));

        // 3800 used out of 4000 is 95%, which falls in the Danger band.
        setMemory(4000, 200);
        waitUntil(() -> (int) ReflectionHelpers.getField(ring, "progress") == 95);
        assertEquals("RAM status: Danger", text(main, R.id.tvRamStatus));
    }

    @Test
    public void theStatusNamesEachBandOfMemoryUse() {
        RamBoosterMainActivity main = launch();
        // The pairs pin the band edges: 50 is Good, 51 and 60 are Normal, 61 and 80 are Bad, and
        // 81 and 100 are Danger.
        float[] percentages = {50, 51, 60, 61, 80, 100, 81};
        String[] statuses = {"Good", "Normal", "Normal", "Bad", "Bad", "Danger", "Danger"};
        for (int i = 0; i < percentages.length; i++) {
            // Feeding the fragment directly skips the timer; the test thread is the main thread,
            // so views may be changed here.
            main.boostFragment.updateRamData(percentages[i]);
            assertEquals("RAM status: " + statuses[i], text(main, R.id.tvRamStatus));
        }
    }

    @Test
    public void theBatteryTemperatureShowsInDegrees() {
        RamBoosterMainActivity main = launch();
        // Before any battery broadcast the reading shows 0.
        assertEquals("Battery: 0 °C", text(main, R.id.tvDeviceTemprature));
        // The temperature extra is in tenths of a degree, so 372 is shown as 37.2.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 372));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery: 37.2 °C", text(main, R.id.tvDeviceTemprature));
    }

    private static List<String> names(RecyclerView list) {
        // A 1000 by 2000 layout gives enough room for every row in these tests to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theGridHoldsTheAppsThatTheListAddsAndRemoves() {
        installApp("com.tencent.ig", "Battlegrounds");
        installApp("com.example.racer", "Racer");
        RamBoosterMainActivity main = launch();
        RecyclerView grid = main.findViewById(R.id.rcvApplistContainer);
        // Racer is installed but not on the grid; only the game is there at launch.
        assertEquals(List.of("Battlegrounds"), names(grid));

        main.findViewById(R.id.btnAppList).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the RecyclerView passed to setView.
        RecyclerView appList = (RecyclerView) shadowOf(dialog).getView();
        List<String> apps = names(appList);
        assertTrue(apps.containsAll(List.of("Battlegrounds", "Racer")));
        // Rows are laid out in list order, so an index from names finds the right child. Tapping
        // Racer adds it, and tapping Battlegrounds removes it.
        appList.getChildAt(apps.indexOf("Racer")).performClick();
        appList.getChildAt(apps.indexOf("Battlegrounds")).performClick();
        assertTrue(RamBoosterPrefStorage.getInstance(app).checkPackage("com.example.racer"));
        assertFalse(RamBoosterPrefStorage.getInstance(app).checkPackage("com.tencent.ig"));

        // Dismissing runs the listener that reloads the grid. Idling lets any work it posted
        // finish before the grid is read.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Racer"), names(grid));
    }

    @Test
    public void theStoredListRemovesWholeEntriesAndAddsTheGameOnlyOnce() {
        installApp("com.tencent.ig", "Battlegrounds");
        // Constructed directly rather than through getInstance, so it does not affect the shared
        // instance.
        RamBoosterPrefStorage storage = new RamBoosterPrefStorage(app);
        storage.addPkg("com.example.racer2");
        storage.addPkg("com.example.racer");
        // Removing racer must leave racer2 in place, even though one name is a prefix of the
        // other.
        assertTrue(storage.removePkg("com.example.racer"));
        assertTrue(storage.checkPackage("com.example.racer2"));
        // Returns true for the game although the test never added it, so the store starts out
        // holding it.
        assertTrue(storage.removePkg("com.tencent.ig"));

        // The app's next process.
        new RamBoosterPrefStorage(app);
        // The stored key holds exactly the one entry left after the removals.
        assertEquals("com.example.racer2", app.getSharedPreferences("rambooster.data", 0).getString("added_app_package", ""));
    }

    @Test
    public void playingAgainReplacesTheRunningTimer() throws Exception {
        AtomicInteger updates = new AtomicInteger();
        // A 20 ms interval produces many updates within the sleeps below.
        RamBoosterRam.getInstance(app).setCallbackInterval(20).setListener((total, free, used, percentage) -> updates.incrementAndGet());
        RamBoosterRam.play();
        // The second play has to replace the first timer. If both kept running, stop would end
        // only one of them and the count would keep rising.
        RamBoosterRam.play();
        RamBoosterRam.stop();
        // The pause lets any callback already in progress finish before the baseline is taken.
        Thread.sleep(50);
        int afterStop = updates.get();
        Thread.sleep(200);
        assertEquals(afterStop, updates.get());
    }

    @Test
    public void eachInfoIconOpensItsDialogThatOkCloses() {
        RamBoosterMainActivity main = launch();
        int[] icons = {R.id.ivBoostButtomInfo, R.id.ivBoostAppInfo};
        int[] texts = {R.string.boots_button_info, R.string.boots_app_info};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            // Each click shows a new dialog, so the latest one belongs to the icon just clicked.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(texts[i]), ((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString());
            dialog.findViewById(R.id.dialogBtnOk).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void theInterstitialChainTriesEachNetworkThenHidesTheWait() {
        launch();
        // The first dialog shown during launch is the wait dialog.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Please Wait...", shadowOf(wait).getMessage().toString());
        // Idling runs the chain, which tries each network in turn and logs each attempt.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tried = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BostFragment")) {
            // Each message starts with the network's name followed by a space, so cutting at the
            // first space gives the name.
            tried.add(item.msg.substring(0, item.msg.indexOf(" ")));
        }
        // The expected list fixes the order in which the three networks are tried.
        assertEquals(List.of("Google", "Facebook", "MoPub"), tried);
        // After the last attempt the wait dialog has been closed.
        assertFalse(wait.isShowing());
    }
}
