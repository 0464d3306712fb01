/*
 * Tests RamBoosterSplashScreen under Robolectric against a ConfigServer whose published text is
 * nine ad IDs, each followed by "****", then a final update flag. Each test publishes a config and
 * launches the splash. It then lets the main looper reach the splash's 2 s delay and waits for
 * whatever the splash starts. The checks cover the intro on a first run, the main screen once the
 * intro is marked complete, a store dialog for "YES", and the intro again when the config or
 * update notice fails. A stored FPS setting must start the overlay service after create alone.
 */
package com.priradex.boosterforpubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;

import com.priradex.boosterforpubg.model.RamBoosterAdsId;
import com.priradex.boosterforpubg.services.RamBoosterFpsService;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterSplashScreenTest extends AppTest {
    static final String ADS = "g-app****g-banner****g-inter****fb-native****fb-banner****fb-inter"
            + "****mp-banner****mp-inter****mp-native****";
    /**
     * Robolectric's application; its shadow records the activity and service intents the splash
     * starts, in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private RamBoosterSplashScreen launch() {
        // setup runs create, start, postCreate, resume and visible, so the splash's delayed fetch
        // is already scheduled when this returns.
        return Robolectric.buildActivity(RamBoosterSplashScreen.class).setup().get();
    }

    private Intent nextActivityAfterTheFetch() throws InterruptedException {
        // Moving the looper clock 2 s fires the delayed fetch, but its result can arrive later, so
        // the test waits on the started-activity queue rather than checking once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // peek leaves the intent queued for the wait above; get removes it, so each test reads a
        // started activity once.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunFetchesTheAdConfigAndOpensTheIntro() throws Exception {
        ConfigServer.publish(ADS + "no");
        long created = SystemClock.uptimeMillis();
        ActivityController<RamBoosterSplashScreen> splash = Robolectric.buildActivity(RamBoosterSplashScreen.class).create();
        // The icon animation is attached during create, before start or resume run.
        assertNotNull(splash.get().findViewById(R.id.icAppImage).getAnimation());
        splash.start().resume().visible();

        // The icon's animation frames move the clock on; the fetch waits 2 s from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1900 - SystemClock.uptimeMillis()));
        // The real sleep lets any fetch that had wrongly started early finish, and idle runs what
        // it posted, so the null check below proves nothing routed before the 2 s mark.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());

        Intent next = nextActivityAfterTheFetch();
        assertEquals(RamBoosterIntroActivity.class.getName(), next.getComponent().getClassName());
        // fb-inter and mp-inter are the sixth and eighth "****"-separated fields, so this checks
        // the fields are mapped by position.
        assertEquals("fb-inter", RamBoosterAdsId.getSingleton().getFbInterstitialId());
        assertEquals("mp-inter", RamBoosterAdsId.getSingleton().getMoPubInterstitialId());
        // After routing, the splash finishes itself instead of staying on the back stack.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void laterRunsOpenTheMainScreen() throws Exception {
        ConfigServer.publish(ADS + "no");
        // With the intro marked complete, the same config routes to the main screen instead of the
        // intro.
        RamBoosterPrefStorage.getInstance(app).setInroComplete();
        launch();
        assertEquals(RamBoosterMainActivity.class.getName(), nextActivityAfterTheFetch().getComponent().getClassName());
    }

    @Test
    public void anUpdateShowsItsDialogWhoseButtonOpensTheStore() throws Exception {
        ConfigServer.publish(ADS + "YES");
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version is available", ((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString());
        Button button = dialog.findViewById(R.id.dialogBtnOk);
        assertEquals("Update now", button.getText().toString());

        button.performClick();
        // The click dismisses the dialog before starting the store intent.
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=com.priradex.boosterforpubg"), shadowOf(app).getNextStartedActivity().getData());

        // Where no app handles market:, the Play address in a browser.
        shadowOf(app).checkActivities(true);
        Uri play = Uri.parse("https://play.google.com/store/apps/details?id=com.priradex.boosterforpubg");
        ResolveInfo browser = new ResolveInfo();
        // Registering a browser component for the https view intent makes that fallback
        // resolvable, so startActivity succeeds and records it.
        browser.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.example.browser", "com.example.browser.Browser"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, play), browser);
        button.performClick();
        assertEquals(play, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aConfigOrUpdateNoticeThatCannotBeFetchedOrParsedStillOpensTheApp() throws Exception {
        String intro = RamBoosterIntroActivity.class.getName();
        // Cutting at the last "****" drops the trailing separator and the update flag, leaving
        // nine fields and eight separators, which the splash cannot parse.
        ConfigServer.publish(ADS.substring(0, ADS.lastIndexOf("****")));
        RamBoosterSplashScreen parseFails = launch();
        assertEquals(intro, nextActivityAfterTheFetch().getComponent().getClassName());
        assertTrue(parseFails.isFinishing());

        ConfigServer.publish(ADS + "yes");
        // The flag "yes" names an update notice, but with update.json gone that fetch fails and
        // the splash must still route.
        Files.delete(ConfigServer.PUBLISHED.resolve("update.json"));
        launch();
        assertEquals(intro, nextActivityAfterTheFetch().getComponent().getClassName());

        // With the server stopped, the config fetch itself fails; the intro is still expected,
        // since nothing marked it complete.
        ConfigServer.stop();
        launch();
        assertEquals(intro, nextActivityAfterTheFetch().getComponent().getClassName());
    }

    @Test
    public void theFpsOverlayLeftOnComesBackThroughTheRestarter() {
        RamBoosterPrefStorage.getInstance(app).setFpsEnable(true);
        // Only create runs, so the service start must come from onCreate or from what it posts to
        // the main looper, which idle then runs.
        Robolectric.buildActivity(RamBoosterSplashScreen.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RamBoosterFpsService.class.getName(), service.getComponent().getClassName());
    }
}
