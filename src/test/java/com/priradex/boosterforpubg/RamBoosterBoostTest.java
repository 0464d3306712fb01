/*
 * Robolectric tests of the two boost actions on the main screen. Setup installs two apps, records
 * recent use of one of them and opens the main activity. One test presses the boost button; the
 * other taps the first grid tile and drives the boost activity's timers with the main looper's
 * fake clock. Both tests check which package was passed to the background kill and which activity
 * intents were started.
 */
package com.priradex.boosterforpubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterBoostTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RamBoosterMainActivity main;

    /** The game is on the grid; a chat app was used a few seconds ago and runs in the background. */
    @Before
    public void openTheMainScreen() {
        // At launch only this package appears on the grid, which is why the tile test can tap
        // child 0.
        installApp("com.tencent.ig", "Battlegrounds");
        installApp("com.example.chat", "Chat");
        long now = System.currentTimeMillis();
        // A daily usage record last used five seconds ago makes the chat app the recently used
        // background app. Both tests expect that package to be the one killed.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.chat")
                        .setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now - 5000).build());
        main = Robolectric.buildActivity(RamBoosterMainActivity.class).setup().get();
    }

    /**
     * Robolectric's ShadowActivityManager returns the last package passed to
     * killBackgroundProcesses.
     */
    private String killed() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    @Test
    public void theBoostButtonFreesMemoryAndOpensTheBoostScreen() {
        main.findViewById(R.id.btnBoost).performClick();
        assertEquals("com.example.chat", killed());
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(RamBoosterBoostActvity.class.getName(), boost.getComponent().getClassName());
        // A boost from the button carries no pInfo extra, so there is no app to launch afterwards.
        assertNull(boost.getStringExtra("pInfo"));
    }

    @Test
    public void aTileBoostsItsAppThenLaunchesIt() {
        RecyclerView grid = main.findViewById(R.id.rcvApplistContainer);
        // Measuring and laying out make the RecyclerView create its rows; without this, getChildAt
        // returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        assertEquals("com.example.chat", killed());
        Intent tile = shadowOf(app).getNextStartedActivity();
        // A tile passes its package in the pInfo extra of the intent that starts the boost screen.
        assertEquals("com.tencent.ig", tile.getStringExtra("pInfo"));

        // The icon and the ripple animate for ever: frames come only as time is let pass.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        // Building from the captured intent hands the boost activity the same pInfo extra.
        RamBoosterBoostActvity boost = Robolectric.buildActivity(RamBoosterBoostActvity.class, tile).setup().get();
        TextView text = boost.findViewById(R.id.tvBoostingText);
        // The checks bracket the activity's timers. The text changes between 1.9 s and 2.0 s, and
        // within the following second the activity finishes and starts the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("Boosting Battlegrounds", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Boosted Battlegrounds", text.getText().toString());
        assertFalse(boost.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(boost.isFinishing());
        // The last started intent is the game's launch intent, identified by its package.
        assertEquals("com.tencent.ig", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
