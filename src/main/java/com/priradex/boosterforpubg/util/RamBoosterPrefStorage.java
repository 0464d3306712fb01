/*
 * Persists the app's settings in one private SharedPreferences file: a list of package names, the
 * FPS switch and the intro-complete flag. The list is a single string joined by four asterisks.
 * addPkg appends to it, checkPackage splits it and scans the parts, and removePkg splits it,
 * filters it and joins it again. One instance is kept after the first getInstance call, and each
 * write commits synchronously.
 */
package com.priradex.boosterforpubg.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RamBoosterPrefStorage {
    final String PREF_NAME = "rambooster.data";
    final String PREF_KEY_PKG_LIST = "added_app_package";
    private static final String PREF_KEY_FPS_ENABLE = "fps";
    private static final String PREF_KEY_INTRO = "intro";
    /**
     * Created with the first Context passed; later calls reuse it.
     */
    private static RamBoosterPrefStorage prefStorage;
    private String TAG = "PrefManager";
    private SharedPreferences sharedPreferences;
    /**
     * A single editor is reused for all writes; each write commits right away.
     */
    private SharedPreferences.Editor editor;

    public RamBoosterPrefStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Until a list is stored, an installed fixed package is added to it, so it is added once
        // and stays out once the user removes it. If it is not installed, the lookup exception is
        // only printed.
        if (!sharedPreferences.contains(PREF_KEY_PKG_LIST)) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.tencent.ig", 0);
                addPkg(ai.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static RamBoosterPrefStorage getInstance(Context context) {
        if (null == prefStorage) {
            prefStorage = new RamBoosterPrefStorage(context);
        }
        return prefStorage;
    }


    /**
     * Duplicates are not checked. Example: an empty list plus "a" stores "a", then adding "b"
     * stores "a****b", and adding "a" again stores "a****b****a".
     */
    public boolean addPkg(String pkg) {
        String packageList = sharedPreferences.getString(PREF_KEY_PKG_LIST, "");
        if (!packageList.isEmpty()) {
            pkg = packageList + "****" + pkg;
        }
        // commit blocks until the value is written and returns whether the write succeeded.
        return editor.putString(PREF_KEY_PKG_LIST, pkg).commit();
    }

    public boolean checkPackage(String packageName) {
        String packageList = sharedPreferences.getString(PREF_KEY_PKG_LIST, "");

        if (packageList.isEmpty()) {
            return false;
        }
        // The asterisks are escaped because split takes a regular expression and * is a quantifier
        // there.
        String[] pkgArray = packageList.split("\\*\\*\\*\\*");
        for (String s : pkgArray) {
            if (s.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean removePkg(String pkg) {
        String packageList = sharedPreferences.getString(PREF_KEY_PKG_LIST, "");

        if (packageList.isEmpty()) {
            return false;
        }

        // Whole entries are removed, so removing "a" leaves "a.b": "a****a.b****c" minus a gives
        // "a.b****c".
        List<String> pkgList = new ArrayList<>(Arrays.asList(packageList.split("\\*\\*\\*\\*")));
        // Removes every copy of the name, including duplicates that addPkg stored.
        pkgList.removeAll(Collections.singleton(pkg));
        packageList = TextUtils.join("****", pkgList);

        // Removing the last entry stores an empty string, so the key still exists and the
        // constructor will not add the fixed package again.
        return editor.putString(PREF_KEY_PKG_LIST, packageList).commit();
    }


    public boolean setFpsEnable(boolean isEnable) {
        return editor.putBoolean(PREF_KEY_FPS_ENABLE, isEnable).commit();
    }


    public boolean isFpsEnable() {
        // Defaults to false when the key has never been written.
        return sharedPreferences.getBoolean(PREF_KEY_FPS_ENABLE, false);
    }

    public boolean isInroComplete() {
        return sharedPreferences.getBoolean(PREF_KEY_INTRO, false);
    }

    /**
     * Only ever sets the flag to true; the result of commit is discarded.
     */
    public void setInroComplete() {
        editor.putBoolean(PREF_KEY_INTRO, true).commit();
    }
}
