package com.priradex.boosterforpubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.priradex.boosterforpubg.model.RamBoosterAdsId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterSplashScreenTest extends AppTest {
    static final String ADS = "g-app****g-banner****g-inter****fb-native****fb-banner****fb-inter"
            + "****mp-banner****mp-inter****mp-native****";

    @Test
    public void firstRunFetchesTheAdConfigAndOpensTheIntro() throws Exception {
        ConfigServer.publish(ADS + "no");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<RamBoosterSplashScreen> splash = Robolectric.buildActivity(RamBoosterSplashScreen.class).create();
        assertNotNull(splash.get().findViewById(R.id.icAppImage).getAnimation());
        splash.start().resume().visible();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RamBoosterIntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fb-inter", RamBoosterAdsId.getSingleton().getFbInterstitialId());
        assertTrue(splash.get().isFinishing());
    }
}
