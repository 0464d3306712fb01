/*
 * Shows a RAM-usage gauge with a status word, the battery temperature and a four-column grid of
 * installed non-system apps, and opens RamBoosterBoostActvity either straight away or after an
 * interstitial ad is dismissed. Ads load in a chain: Google first, then Facebook when Google fails
 * to load, then MoPub when Facebook reports an error, with a spinner dialog shown from the start
 * until one of them loads or MoPub fails. The boost button and a tap on an app tile both show the
 * first ready ad in that same order. They set loadAdFromBoostApp so the dismissal callback knows
 * whether to run freeMemory or launch with the tapped package in the "pInfo" extra. The ad objects
 * are only created in onActivityCreated, so both click paths rely on that step having run first.
 */
package com.priradex.boosterforpubg.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.priradex.boosterforpubg.R;
import com.priradex.boosterforpubg.RamBoosterBoostActvity;
import com.priradex.boosterforpubg.adapter.RamBoosterRcvAppListAdapter;
import com.priradex.boosterforpubg.model.RamBoosterAdsId;
import com.priradex.boosterforpubg.model.RamBoosterPInfo;
import com.priradex.boosterforpubg.ram.RamBoosterRam;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;
import com.priradex.boosterforpubg.util.RamBoosterUtil;
import com.priradex.boosterforpubg.view.RamBoosterCircleProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the grid adapter's click callback through onItemClick, which takes the same
 * ad-then-launch path as the boost button but carries the tapped package.
 */
public class RamBoosterBoostFragment extends Fragment implements RamBoosterRcvAppListAdapter.OnRcvAppListAdapter {
    TextView tvRamStatus, tvDeviceTemprature;
    Button btnBoost;
    RecyclerView rcvAppListContainer;
    RamBoosterCircleProgressBar apRamData;
    RamBoosterRcvAppListAdapter rcvAppListAdapter;
    InterstitialAd iaFacebook;
    com.google.android.gms.ads.InterstitialAd iaGoogle;
    MoPubInterstitial mpiMoPub;
    private RamBoosterPrefStorage prefStorage;
    private ProgressDialog progressDialog;
    private String TAG = "BostFragment";
    /**
     * True when the boost button started the flow and false when an app tile did; each of the
     * three ad dismissal callbacks reads it to choose between freeMemory and launching with the
     * package extra.
     */
    boolean loadAdFromBoostApp = true;
    /**
     * Starts as "Good" so the status line has a value before the first updateRamData call.
     */
    String strRamStatus = "Good";
    /**
     * Package name of the most recently tapped tile, copied into the "pInfo" extra after an ad
     * closes or when no ad is ready.
     */
    private String launcheblePackageName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ramboosterfragment_boost, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefStorage = RamBoosterPrefStorage.getInstance(getContext());
        apRamData = view.findViewById(R.id.apRamData);
        tvRamStatus = view.findViewById(R.id.tvRamStatus);
        tvDeviceTemprature = view.findViewById(R.id.tvDeviceTemprature);

        // Shows "0" until the first battery broadcast arrives after onResume registers the
        // receiver.
        tvDeviceTemprature.setText(String.format(getString(R.string.device_37c), "0"));
        tvRamStatus.setText(String.format(getString(R.string.status_bad), strRamStatus));
        btnBoost = view.findViewById(R.id.btnBoost);
        btnBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAdFromBoostApp = true;
                // Checks Google, then Facebook, then MoPub; if none is ready the boost runs at
                // once, otherwise it runs from the shown ad's dismissal callback.
                if (iaGoogle.isLoaded()) {
                    iaGoogle.show();
                } else if (iaFacebook.isAdLoaded()) {
                    iaFacebook.show();
                } else if (mpiMoPub.isReady()) {
                    mpiMoPub.show();
                } else {
                    freeMemory();
                    startActivity(new Intent(getActivity(), RamBoosterBoostActvity.class));
                }
            }
        });

        rcvAppListContainer = view.findViewById(R.id.rcvApplistContainer);
        // Four tiles per row.
        rcvAppListContainer.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Passing true keeps only packages that prefStorage.checkPackage accepts, on top of the
        // system-app filter applied in getPackages.
        rcvAppListAdapter = new RamBoosterRcvAppListAdapter(getContext(), getPackages(true), this);
        rcvAppListContainer.setAdapter(rcvAppListAdapter);
        view.findViewById(R.id.ivBoostButtomInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _showCustomDialog(getString(R.string.boots_button_info));
            }
        });
        view.findViewById(R.id.ivBoostAppInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _showCustomDialog(getString(R.string.boots_app_info));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All ad unit ids come from the RamBoosterAdsId singleton; only the Google ad is requested
        // here, while Facebook and MoPub load only after the one before them fails.
        iaFacebook = new InterstitialAd(getActivity(), RamBoosterAdsId.getSingleton().getFbInterstitialId());
        iaGoogle = new com.google.android.gms.ads.InterstitialAd(getActivity());
        iaGoogle.setAdUnitId(RamBoosterAdsId.getSingleton().getGoogleAdMobeInterstitialId());
        mpiMoPub = new MoPubInterstitial(getActivity(), RamBoosterAdsId.getSingleton().getMoPubInterstitialId());
        loadGoogleInterstitialAd();
    }

    /**
     * Rescans installed packages and swaps in a new adapter; needs onViewCreated to have set
     * rcvAppListContainer first.
     */
    public void updatePackages() {
        rcvAppListAdapter = new RamBoosterRcvAppListAdapter(getContext(), getPackages(true), this);
        rcvAppListContainer.setAdapter(rcvAppListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // RamBoosterRam.play and stop are paired with resume and pause so they match the
        // fragment's foreground state.
        RamBoosterRam.play();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering and the "0" placeholder is replaced quickly.
        getContext().registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        RamBoosterRam.stop();
        // Unregistering here matches the registration in onResume.
        getContext().unregisterReceiver(mBatInfoReceiver);
    }

    @UiThread
    public void updateRamData(float percentage) {
        if (getUserVisibleHint()) {
            try {
                apRamData.setProgress((int) percentage);
                if (percentage <= 50) {
                    strRamStatus = "Good";
                } else if (percentage <= 60) {
                    strRamStatus = "Normal";
                } else if (percentage <= 80) {
                    strRamStatus = "Bad";
                } else {
                    strRamStatus = "Danger";
                }
                tvRamStatus.setText(String.format(getString(R.string.status_bad), strRamStatus));
            } catch (Exception e) {
                // Any failure while updating the views is printed and dropped, so a bad call
                // leaves the previous values on screen.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the boost-button path; unlike the tile path it ignores the boolean from
     * _removeAppsFromBackground and continues either way.
     */
    public void freeMemory() {
        Log.e("BoostFragment", "freeMemory: -----------------------------------");
        RamBoosterUtil._removeAppsFromBackground();
        // Finalization is run before the two collection requests.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Kept as a field so the same instance can be passed to both registerReceiver and
     * unregisterReceiver.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTemporature(intent);
        }
    };

    public void updateTemporature(Intent intent) {
        // The battery extra is in tenths of a degree Celsius, so 372 becomes 37.2; a missing extra
        // gives 0 and shows "0.0".
        int temperature = intent.getIntExtra("temperature", 0);
        double res = (temperature / 10.0);
        tvDeviceTemprature.setText(String.format(getString(R.string.device_37c), "" + res));
    }

    /**
     * Always leaves out system packages (passes false); includePreLoaded only controls the
     * prefStorage filter. Each entry is printed with prettyPrint before returning.
     */
    public ArrayList<RamBoosterPInfo> getPackages(boolean includePreLoaded) {
        ArrayList<RamBoosterPInfo> res = getInstalledApps(false, includePreLoaded);
        int len = res.size();
        for (int i = 0; i < len; i++) {
            res.get(i).prettyPrint();
        }
        return res;
    }

    private ArrayList<RamBoosterPInfo> getInstalledApps(boolean getSysPackages, boolean checkPreLoadedApp) {
        ArrayList<RamBoosterPInfo> res = new ArrayList<RamBoosterPInfo>();
        // Flags 0 ask for basic package data only; the ApplicationInfo flags are fetched per
        // package below.
        List<PackageInfo> packs = getActivity().getPackageManager().
                getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            ApplicationInfo appInfo = null;
            try {
                // A package that cannot be found by name at this point is logged and skipped
                // rather than ending the scan.
                appInfo = getActivity().getPackageManager().getApplicationInfo(p.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            // Any app with the FLAG_SYSTEM bit set is dropped unless getSysPackages is true.
            if (!getSysPackages &&
                    (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))) {
                continue;
            }

            // Skips packages that prefStorage.checkPackage rejects when the preloaded check is
            // enabled.
            if (checkPreLoadedApp && !prefStorage.checkPackage(p.packageName)) {
                continue;
            }
            RamBoosterPInfo newInfo = new RamBoosterPInfo();
            newInfo.setAppname(p.applicationInfo.loadLabel(getActivity().getPackageManager()).toString());
            newInfo.setPkgName(p.packageName);
            newInfo.setVersionName(p.versionName);
            newInfo.setVersionCode(p.versionCode);
            newInfo.setIcon(p.applicationInfo.loadIcon(getActivity().getPackageManager()));
            // getLaunchIntentForPackage returns null for packages with no launcher entry, so the
            // stored launch intent can be null.
            newInfo.setLaunchIntent(getActivity().getPackageManager().getLaunchIntentForPackage(p.packageName));
            res.add(newInfo);
        }
        return res;
    }


    /**
     * Inflates the custom alert layout, puts the text in it, and wires its OK button to dismiss
     * the dialog that the builder creates from that view.
     */
    private void _showCustomDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.ramboosteralert_dialog, null, true);
        TextView tvDialogText = view.findViewById(R.id.tvDialogText);
        tvDialogText.setText(text);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        view.findViewById(R.id.dialogBtnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Tapping outside the dialog also closes it, alongside the OK button.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    private void loadGoogleInterstitialAd() {
        // This spinner stays up until a hideProgress call from one of the load callbacks.
        showProgress("Please Wait...");
        iaGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "Google Interstitial Ad => onAdClosed: ");
                // Boost-button path frees memory and opens the boost screen; the tile path opens
                // it only when _removeAppsFromBackground returns true.
                if (loadAdFromBoostApp) {
                    freeMemory();
                    startActivity(new Intent(getActivity(), RamBoosterBoostActvity.class));
                } else {
                    if (RamBoosterUtil._removeAppsFromBackground()) {
                        Intent intent = new Intent(getContext(), RamBoosterBoostActvity.class);
                        intent.putExtra("pInfo", launcheblePackageName);
                        startActivity(intent);
                    }
                }
                // Requests a fresh Google ad after each close so the next tap can show one.
                iaGoogle.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e(TAG, "Google Interstitial Ad => onAdFailedToLoad: errorCode :: " + errorCode);
                // A Google load failure hands over to Facebook, the second step of the fallback
                // chain.
                loadFbInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e(TAG, "Google Interstitial Ad => onAdLeftApplication: ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG, "Google Interstitial Ad => onAdOpened: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, "Google Interstitial Ad => onAdLoaded: ");
                // Hides the spinner only once the ad reports itself loaded.
                if (iaGoogle.isLoaded()) {
                    hideProgress();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e(TAG, "Google Interstitial Ad => onAdClicked: ");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e(TAG, "Google Interstitial Ad => onAdImpression: ");
            }
        });
        iaGoogle.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Second step of the chain; runs only from Google's onAdFailedToLoad.
     */
    private void loadFbInterstitialAd() {
        iaFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Facebook Interstitial Ad = > onInterstitialDisplayed: ");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Facebook Interstitial Ad = > onInterstitialDismissed: ");
                // After a Facebook ad closes, the Google ad is requested again rather than
                // Facebook, so Google leads the next round.
                iaGoogle.loadAd(new AdRequest.Builder().build());
                if (loadAdFromBoostApp) {
                    freeMemory();
                    startActivity(new Intent(getActivity(), RamBoosterBoostActvity.class));
                } else {
                    if (RamBoosterUtil._removeAppsFromBackground()) {
                        Intent intent = new Intent(getContext(), RamBoosterBoostActvity.class);
                        intent.putExtra("pInfo", launcheblePackageName);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Facebook Interstitial Ad = > onError: addErrorCode :: " + adError.getErrorCode() + " errorMessage :: " + adError.getErrorMessage());
                // A Facebook error hands over to MoPub, the last step of the chain.
                loadMoPubInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Facebook Interstitial Ad = > onAdLoaded: ");
                // Any Facebook load ends the spinner.
                hideProgress();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "Facebook Interstitial Ad = > onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "Facebook Interstitial Ad = > onLoggingImpression: ");
            }
        });
        iaFacebook.loadAd();
    }

    /**
     * Last step of the chain; runs only from Facebook's onError.
     */
    private void loadMoPubInterstitial() {
        mpiMoPub.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.e(TAG, "MoPub Interstitial Ad = >onInterstitialLoaded: ");
                if (mpiMoPub.isReady()) {
                    hideProgress();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.e(TAG, "MoPub Interstitial Ad = >onInterstitialFailed: errorCode :: " + errorCode.getIntCode());
                // With no further fallback, a MoPub failure still hides the spinner so the user is
                // not left waiting.
                hideProgress();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.e(TAG, "MoPub Interstitial Ad = >onInterstitialShown: ");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.e(TAG, "MoPub Interstitial Ad = >onInterstitialClicked: ");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.e(TAG, "MoPub Interstitial Ad = >onInterstitialDismissed: ");
                // The listener is cleared before the boost work starts, so later MoPub events are
                // not handled by this one.
                mpiMoPub.setInterstitialAdListener(null);
                // As with Facebook, Google is requested again so it leads the next round.
                iaGoogle.loadAd(new AdRequest.Builder().build());
                if (loadAdFromBoostApp) {
                    freeMemory();
                    startActivity(new Intent(getActivity(), RamBoosterBoostActvity.class));
                } else {
                    if (RamBoosterUtil._removeAppsFromBackground()) {
                        Intent intent = new Intent(getContext(), RamBoosterBoostActvity.class);
                        intent.putExtra("pInfo", launcheblePackageName);
                        startActivity(intent);
                    }
                }
            }
        });
        mpiMoPub.load();
    }


    /**
     * A dialog already showing just gets the new message; otherwise a new spinner dialog is made
     * and shown, but not if the activity is finishing.
     */
    public void showProgress(String message) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.setMessage(message);
            else {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(message);
                if (!getActivity().isFinishing()) progressDialog.show();
            }
        } else {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            if (!getActivity().isFinishing()) progressDialog.show();

        }
    }

    /**
     * No-op when no dialog exists or it is already closed.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Releases the Facebook and MoPub ad objects and closes any open spinner before the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        if (iaFacebook != null) {
            iaFacebook.destroy();
        }
        if (mpiMoPub != null) {
            mpiMoPub.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Remembers the package and marks the tile path before showing an ad, so whichever dismissal
     * callback fires later launches with this package.
     */
    @Override
    public void onItemClick(String packageName) {
        launcheblePackageName= packageName;
        loadAdFromBoostApp = false;
        if (iaGoogle.isLoaded()) {
            iaGoogle.show();
        } else if (iaFacebook.isAdLoaded()) {
            iaFacebook.show();
        } else if (mpiMoPub.isReady()) {
            mpiMoPub.show();
        } else {
            // With no ad ready, the boost screen opens only when _removeAppsFromBackground returns
            // true, the same rule the dismissal callbacks use on this path.
            if (RamBoosterUtil._removeAppsFromBackground()) {
                Intent intent = new Intent(getContext(), RamBoosterBoostActvity.class);
                intent.putExtra("pInfo", launcheblePackageName);
                startActivity(intent);
            }
        }
    }
}
