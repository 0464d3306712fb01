/*
 * Walks one route through the app with Robolectric's native graphics. start polls the main looper
 * and the started-activity queue until the splash starts an activity or shows a dialog. It builds
 * each started activity from its own intent, and on the intro it pages through the pager and taps
 * Get Started. show and save share the shots counter, so screenshot files are numbered in the
 * order taken. useThisMachinesMemory runs before the splash is built, so any ActivityManager
 * memory query made while screens are built gets those figures.
 */
package com.priradex.boosterforpubg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app as its launcher would, with the stub config server serving stubs/server, and
 * follows it as a user waits and taps: prints each screen it reaches and saves a screenshot of it
 * under target/screens/. Left out of the test run; run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RamBoosterStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts screenshots for this run; save prefixes each file with it.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // The server must be serving before the splash is built, since its delayed fetch is
        // scheduled during setup.
        ConfigServer.start(ConfigServer.STUBS);
        useThisMachinesMemory();
        Activity screen = show(Robolectric.buildActivity(RamBoosterSplashScreen.class).setup().get());

        // The splash waits 2 s, then fetches the config and routes.
        Intent next = null;
        // Each round moves the looper clock 20 ms and sleeps 20 ms of real time so a background
        // fetch can progress. After 250 rounds the looper has moved 5 s, well past the 2 s delay.
        // The loop stops at the first started activity or shown dialog.
        for (int i = 0; i < 250 && next == null && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            // This removes the intent from the queue, so it is read here once and reused below.
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) {
                System.out.println("The splash stays: nothing followed it within 10 s.");
            } else {
                System.out.println("Screen: update dialog");
                save(dialog.getWindow().getDecorView(), "update-dialog");
            }
            return;
        }
        // Building the activity from the very intent that was started passes its extras along, as
        // a real launch would.
        screen = show(Robolectric.buildActivity(activityClass(next), next).setup().get());

        if (screen instanceof RamBoosterIntroActivity) {
            ViewPager pager = screen.findViewById(R.id.vpIntroSlideContainer);
            // Page 0 is already shown, so paging starts at 1; with three pages it visits 1 and 2
            // and prints pages 2 and 3.
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                // false jumps straight to the page without a scroll animation; the idle after it
                // lets the page's own work run.
                pager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("  swiped to intro page " + (page + 1));
            }
            save(screen.getWindow().getDecorView(), "intro-last-page");
            screen.findViewById(R.id.btnGetStarted).performClick();
            // The Get Started click queues the next activity, which is then built like the first.
            next = shadowOf(app).getNextStartedActivity();
            screen = show(Robolectric.buildActivity(activityClass(next), next).setup().get());
        }
        // One more second of looper time lets the final screen's posted work and animations run
        // before its screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(screen.getWindow().getDecorView(), "main-after-1s");
    }

    /** The ActivityManager reports this machine's memory, as a device's would report its own. */
    private void useThisMachinesMemory() throws IOException {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // The file is Linux's; where it is absent readAllLines throws NoSuchFileException. A
        // missing MemAvailable line leaves availMem at 0.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] fields = line.split("\\s+"); // "MemTotal:   24576000 kB"
            if (fields[0].equals("MemTotal:")) {
                // meminfo values are in kB, so 24576000 kB becomes 25,165,824,000 bytes;
                // Long.parseLong makes the product a long, so it does not overflow int.
                memoryInfo.totalMem = 1024 * Long.parseLong(fields[1]);
            } else if (fields[0].equals("MemAvailable:")) {
                memoryInfo.availMem = 1024 * Long.parseLong(fields[1]);
            }
        }
        // Set on the shadow so every later getMemoryInfo call on this ActivityManager returns
        // these figures.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Throws ClassNotFoundException if the component's class is not on the test classpath; the
        // cast is unchecked because forName returns a plain Class.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private Activity show(Activity activity) throws IOException {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        // Saves under the activity's simple name, so the splash becomes the first file,
        // 1-RamBoosterSplashScreen.png.
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    private void save(View view, String name) throws IOException {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // ++shots numbers files from 1 in the order they are taken, so a later screen sorts after
        // an earlier one.
        File file = new File("target/screens", ++shots + "-" + name + ".png");
        // The path is relative to the working directory; mkdirs returns false when the folder
        // already exists, which is harmless here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }
}
