/*
 * Mutable holder for one app's details. The string fields start empty and versionCode starts at 0,
 * so an unset name or package reads as "" rather than null.
 */
package com.priradex.boosterforpubg.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * One installed app as the app lists show it: label, package, version, icon and launch intent.
 */
public class RamBoosterPInfo {
    private String appname = "";
    private String pkgName = "";
    private String versionName = "";
    private int versionCode = 0;
    /**
     * Stays null until setIcon is called.
     */
    private Drawable icon;
    /**
     * Stays null until set, and prettyPrint then logs it as "null".
     */
    private Intent launchIntent;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    /**
     * Writes all six fields, tab-separated, at verbose level under the tag PInfo. versionName,
     * versionCode and launchIntent have no getters, so this log is the only place in the class
     * where they are read.
     */
    public void prettyPrint() {
        Log.v("PInfo", appname + "\t" + pkgName + "\t" + versionName + "\t" + versionCode + "\t" + launchIntent);
    }
}
