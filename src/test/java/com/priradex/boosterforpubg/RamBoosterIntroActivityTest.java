/*
 * Checks the intro screen. The pager holds five pages and the dots indicator holds as many dots.
 * Jumping to the last page moves the indicator, and the last page's button records completion,
 * opens the main screen and finishes the intro.
 */
package com.priradex.boosterforpubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterIntroActivityTest extends AppTest {
    @Test
    public void fivePagesWithDotsThatFollowAndALastPageThatOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        RamBoosterIntroActivity intro = Robolectric.buildActivity(RamBoosterIntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.vpIntroSlideContainer);
        View dots = intro.findViewById(R.id.worm_dots_indicator);
        assertEquals(5, pager.getAdapter().getCount());
        // The indicator's private fields are read by reflection, so these names depend on the
        // indicator library.
        assertEquals(5, ((List<?>) ReflectionHelpers.getField(dots, "dots")).size());

        View worm = ReflectionHelpers.getField(dots, "dotIndicatorLayout");
        float firstDot = worm.getTranslationX();
        pager.setCurrentItem(4, false);
        // One second of fake time lets the indicator's movement finish. The 0.5 px tolerance
        // ignores rounding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(firstDot, worm.getTranslationX(), 0.5f);

        // The button can be found from the activity because the pager created the last page once
        // it became current.
        intro.findViewById(R.id.btnGetStarted).performClick();
        assertTrue(RamBoosterPrefStorage.getInstance(app).isInroComplete());
        assertEquals(RamBoosterMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
