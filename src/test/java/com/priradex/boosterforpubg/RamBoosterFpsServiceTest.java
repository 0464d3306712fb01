/*
 * A single Robolectric test of the FPS meter from switch to overlay. The switch stores the flag
 * and starts the service, and the service is then created by hand through a ServiceController. The
 * overlay text is checked after runs of frames of known length. Switching off stops the service,
 * removes the overlay and leaves no restart behind.
 */
package com.priradex.boosterforpubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.priradex.boosterforpubg.services.RamBoosterFpsService;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterFpsServiceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Views currently added to the shadow window manager, with the most recently added last.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Advances the main looper's clock by frameMs, count times, and runs the frame callbacks that
     * fall due at each step.
     */
    private static void passFrames(int count, long frameMs) {
        for (int frame = 0; frame < count; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameMs));
        }
    }

    @Test
    public void theSwitchRunsTheOverlayServiceAndStopsItForGood() {
        RamBoosterMainActivity main = Robolectric.buildActivity(RamBoosterMainActivity.class).setup().get();
        Switch fpsSwitch = main.findViewById(R.id.swFpsMeter);
        assertFalse(fpsSwitch.isChecked());

        // The meter asks for every frame: frames come only as time is let pass.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        // performClick toggles the switch, which fires the activity's change listener.
        fpsSwitch.performClick();
        assertTrue(RamBoosterPrefStorage.getInstance(app).isFpsEnable());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RamBoosterFpsService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the captured
        // intent and then given onCreate and onStartCommand with flags 0 and startId 1.
        ServiceController<RamBoosterFpsService> service = Robolectric.buildService(RamBoosterFpsService.class, started).create().startCommand(0, 1);
        assertEquals("Fps Service Running", shadowOf(service.get()).getLastForegroundNotification()
                .extras.getString(android.app.Notification.EXTRA_TITLE));

        // The meter's text view is the last view added to the window manager.
        TextView overlay = (TextView) overlays().get(overlays().size() - 1);
        assertEquals(Gravity.TOP | Gravity.END, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
        passFrames(20, 16);
        // The readings are rounded by Math.round: 62.5 fps with 16 ms frames becomes 63, and 31.25
        // fps with 32 ms frames becomes 31.
        assertEquals("63", overlay.getText().toString());
        passFrames(20, 32);
        assertEquals("31", overlay.getText().toString());
        // The listener logs the unrounded value, which the overlay text does not show.
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Excellent!");
        assertEquals("31.25 fps", logged.get(logged.size() - 1).msg);

        // Turning the switch off stores false before it stops the service.
        fpsSwitch.performClick();
        assertFalse(RamBoosterPrefStorage.getInstance(app).isFpsEnable());
        assertEquals(RamBoosterFpsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // onDestroy runs while the flag is false, and the overlay must be gone afterwards.
        service.destroy();
        assertFalse(overlays().contains(overlay));
        // Draining the main looper lets any restart posted during destruction run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
