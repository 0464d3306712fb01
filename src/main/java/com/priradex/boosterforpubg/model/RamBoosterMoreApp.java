/*
 * Immutable record of one app to list: an image address, a display name and a package name, set
 * once in the constructor and only read afterwards.
 */
package com.priradex.boosterforpubg.model;

public class RamBoosterMoreApp {
    private String imageUrl;
    private String appName;
    private String packageName;

    public RamBoosterMoreApp(String imageUrl, String appName, String packageName) {
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
