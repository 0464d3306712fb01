/*
 * Holds ad unit identifiers for three providers and an update flag in one shared, mutable
 * instance. RamBoosterRetriveAdsId fills every field by position from fetched data. Each id stays
 * null until it is set, and the flag stays false.
 */
package com.priradex.boosterforpubg.model;

public class RamBoosterAdsId {
    /**
     * Package-private with a default of false; set from the tenth fetched field, which is true
     * only when that field reads "yes" in any letter case.
     */
    boolean isUpdateAvailable = false;
    /**
     * Created eagerly when the class loads, so getSingleton never returns null, but its ids may
     * still be null before a fetch succeeds.
     */
    private static RamBoosterAdsId singleton = new RamBoosterAdsId();
    /**
     * Provider ids follow, in the same order as the positions of the fetched fields: app, banner
     * and interstitial first, then native, banner and interstitial, then banner, interstitial and
     * native.
     */
    private String googleAdMobeAppId;
    private String googleAdMobeBannerId;
    private String googleAdMobeInterstitialId;
    private String fbNativeId;
    private String fbBannerId;
    private String fbInterstitialId;
    private String moPubBannerId;
    private String moPubInterstitialId;
    private String moPubNativeId;

    public static RamBoosterAdsId getSingleton() {
        return singleton;
    }

    public String getGoogleAdMobeAppId() {
        return googleAdMobeAppId;
    }

    public void setGoogleAdMobeAppId(String googleAdMobeAppId) {
        this.googleAdMobeAppId = googleAdMobeAppId;
    }

    public String getGoogleAdMobeBannerId() {
        return googleAdMobeBannerId;
    }

    public void setGoogleAdMobeBannerId(String googleAdMobeBannerId) {
        this.googleAdMobeBannerId = googleAdMobeBannerId;
    }

    public String getGoogleAdMobeInterstitialId() {
        return googleAdMobeInterstitialId;
    }

    public void setGoogleAdMobeInterstitialId(String googleAdMobeInterstitialId) {
        this.googleAdMobeInterstitialId = googleAdMobeInterstitialId;
    }

    public String getFbNativeId() {
        return fbNativeId;
    }

    public void setFbNativeId(String fbNativeId) {
        this.fbNativeId = fbNativeId;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public void setFbBannerId(String fbBannerId) {
        this.fbBannerId = fbBannerId;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public void setFbInterstitialId(String fbInterstitialId) {
        this.fbInterstitialId = fbInterstitialId;
    }

    public String getMoPubBannerId() {
        return moPubBannerId;
    }

    public void setMoPubBannerId(String moPubBannerId) {
        this.moPubBannerId = moPubBannerId;
    }

    public String getMoPubInterstitialId() {
        return moPubInterstitialId;
    }

    public void setMoPubInterstitialId(String moPubInterstitialId) {
        this.moPubInterstitialId = moPubInterstitialId;
    }

    public String getMoPubNativeId() {
        return moPubNativeId;
    }

    public void setMoPubNativeId(String moPubNativeId) {
        this.moPubNativeId = moPubNativeId;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        isUpdateAvailable = updateAvailable;
    }
}
