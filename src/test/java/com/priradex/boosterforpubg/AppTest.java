package com.priradex.boosterforpubg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.priradex.boosterforpubg.ram.RamBoosterRam;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: each test starts as a new process would, without the singletons that
 * an earlier test's app left behind.
 */
public abstract class AppTest {
    @After
    public void resetSingletons() {
        if (ReflectionHelpers.getStaticField(RamBoosterRam.class, "ram") != null) {
            RamBoosterRam.stop();
        }
        ReflectionHelpers.setStaticField(RamBoosterRam.class, "ram", null);
        ReflectionHelpers.setStaticField(RamBoosterPrefStorage.class, "prefStorage", null);
    }

    /** Installs a user app with a launcher activity, as a user would from the store. */
    static void installApp(String packageName, String label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Runs the main looper until condition holds, while background work (fetches, timers) goes on. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
