/*
 * Launch screen that animates the app icon, re-sends the FPS restarter broadcast when that setting
 * is on, and after two seconds fetches remote config from a URL supplied by native code.
 * onComplete reads the update flag from the RamBoosterAdsId singleton. When it is set, a second
 * fetch supplies the dialog's text, the button label and a package name, and the dialog's button
 * opens that package's store page. Otherwise the splash finishes and opens the main screen if the
 * intro was completed, or the intro screen if not. onFail clears the flag before calling
 * onComplete, so a failed fetch takes that same branch.
 */
package com.priradex.boosterforpubg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priradex.boosterforpubg.broadcast.RamBoosterFpsRestarter;
import com.priradex.boosterforpubg.model.RamBoosterAdsId;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;
import com.priradex.boosterforpubg.util.RamBoosterRetriveAdsId;
import com.priradex.boosterforpubg.util.RamBoosterRetriveUpdateData;

public class RamBoosterSplashScreen extends AppCompatActivity {

    ImageView ivAppImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramboosteractivity_splash_screen);

        // This is sent on every launch where the FPS setting is stored as enabled, and the
        // explicit intent targets only RamBoosterFpsRestarter.
        if (RamBoosterPrefStorage.getInstance(this).isFpsEnable()) {
            Intent restarterIntent = new Intent(this, RamBoosterFpsRestarter.class);
            this.sendBroadcast(restarterIntent);
        }

        ivAppImage = findViewById(R.id.icAppImage);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Passing false keeps each animation's own interpolator, and both run at the same time on
        // the icon, so it rotates while it scales.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animRotate);
        set.addAnimation(anim);
        ivAppImage.startAnimation(set);

        // Handler() binds to the looper of the thread running onCreate, which is the main thread,
        // so _loadIds runs there 2000 ms later and the animation gets time to play first.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void run() {
                _loadIds();
            }
        }, 2000);
    }

    @SuppressLint("StaticFieldLeak")
    private void _loadIds() {

        // The anonymous subclass only supplies callbacks: onComplete for success and onFail for an
        // error; this class does nothing with the object beyond constructing it.
        new RamBoosterRetriveAdsId(getAdsUrl()) {
            @Override
            public void onComplete() {
                // On the update path the splash is neither finished nor replaced, so the user
                // stays on it with the dialog shown.
                if (RamBoosterAdsId.getSingleton().isUpdateAvailable()) {
                    new RamBoosterRetriveUpdateData(getUpdateUrl()) {
                        @Override
                        public void onDataComplete(String title, String button, final String pckName) {
                            // Views and dialogs must be touched on the UI thread, so the dialog is
                            // built inside runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RamBoosterSplashScreen.this);
                                    View view = getLayoutInflater().inflate(R.layout.ramboosteralert_dialog, null, true);
                                    TextView tvDialogText = view.findViewById(R.id.tvDialogText);
                                    tvDialogText.setText(title);
                                    Button btnDialog = view.findViewById(R.id.dialogBtnOk);
                                    btnDialog.setText(button);

                                    builder.setView(view);
                                    final AlertDialog alertDialog = builder.create();
                                    // The listener is set after create() so it can capture the
                                    // final alertDialog and dismiss it before leaving for the
                                    // store.
                                    view.findViewById(R.id.dialogBtnOk).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();

                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pckName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pckName)));
                                            }
                                        }
                                    });
                                    // Tapping outside the dialog dismisses it without opening the
                                    // store.
                                    alertDialog.setCanceledOnTouchOutside(true);
                                    alertDialog.show();
                                }
                            });

                        }

                        @Override
                        public void onDataFail(Exception e) {
                            // With no update notice to show, the app opens as when the config
                            // fails: as if no update were flagged.
                            onFail(e);
                        }
                    };

                } else {
                    // finish() comes first so the splash leaves the back stack, and Back from the
                    // next screen does not return here.
                    if (RamBoosterPrefStorage.getInstance(RamBoosterSplashScreen.this).isInroComplete()) {
                        finish();
                        startActivity(new Intent(RamBoosterSplashScreen.this, RamBoosterMainActivity.class));
                    } else {
                        finish();
                        startActivity(new Intent(RamBoosterSplashScreen.this, RamBoosterIntroActivity.class));
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // Without the config the app still opens, as when no update is flagged. A failed
                // fetch calls this on the background thread, so the move is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RamBoosterAdsId.getSingleton().setUpdateAvailable(false);
                        onComplete();
                    }
                });
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().
                runFinalization();
        Runtime.getRuntime().
                gc();
        System.gc();
    }

    /**
     * Both URLs come from the native library loaded below; the static block runs when the class is
     * initialised, so it runs before any instance can call these methods.
     */
    private native String getAdsUrl();

    private native String getUpdateUrl();

    static {
        System.loadLibrary("native-lib");
    }
}
