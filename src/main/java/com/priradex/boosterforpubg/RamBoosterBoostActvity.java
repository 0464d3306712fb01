/*
 * Shows a timed "boosting" screen for the app whose package name arrives in the "pInfo" extra,
 * then hands off to that app. It loads the app's icon and label, pulses the icon, plays a circular
 * ripple, and enlarges and lifts the status text over 2 s. Two delayed callbacks on the main
 * thread drive the sequence: at 2 s the text changes to "Boosted", and at 3 s the screen closes
 * and the app is launched. onDestroy stops the endless pulse, requests garbage collection and
 * calls RamBoosterUtil._removeAppsFromBackground. Any exception during setup is printed, and the
 * rest of the setup is skipped.
 */
package com.priradex.boosterforpubg;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priradex.boosterforpubg.util.RamBoosterUtil;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Circle;

public class RamBoosterBoostActvity extends AppCompatActivity {
    TextView tvBoostingText;
    ObjectAnimator iconPulse;
    /**
     * Starts empty, so if no package is given or it cannot be found, the text reads "Boosting "
     * with nothing after it.
     */
    String appName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.ramboosteractivity_boost_actvity);
            // May be null; then the icon keeps its layout default and no app is launched at the
            // end.
            final String pckName = getIntent().getStringExtra("pInfo");

            //region PLAY RIPPLE AND ANIMATION EFFECTS
            final ImageView ivAppIcon = findViewById(R.id.ivAppIcon);

            if (pckName != null) {
                try {
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(pckName, 0);
                    Drawable appIcon = ai.loadIcon(getPackageManager());
                    ivAppIcon.setImageDrawable(appIcon);
                    appName = ai.loadLabel(getPackageManager()).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            tvBoostingText = findViewById(R.id.tvBoostingText);
            tvBoostingText.setText("Boosting " + appName);

            // Only end values are given, so the animation runs from the current scale (1.0) to
            // 1.2.
            iconPulse = ObjectAnimator.ofPropertyValuesHolder(ivAppIcon,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f));
            iconPulse.setDuration(310);

            // The icon grows to 1.2x over 310 ms, then shrinks back, and repeats until the activity
            // is destroyed.
            iconPulse.setRepeatCount(ObjectAnimator.INFINITE);
            iconPulse.setRepeatMode(ObjectAnimator.REVERSE);
            iconPulse.start();

            final ShapeRipple shapeRipple = findViewById(R.id.ripple);
            shapeRipple.setRippleShape(new Circle());
            shapeRipple.startRipple();

            //endregion

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Launch the boosted app

                    finish();
                    if (pckName != null) {
                        // This returns null when the package has no launchable activity; then the
                        // screen just closes.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pckName);
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                        }
                    }
                }
            }, 3000);

            // The delay matches the 2000 ms text animation started below, so the label switches as
            // the move ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    tvBoostingText.setText("Boosted " + appName);

                }
            }, 2000);

            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.7f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.7f);
            // Moves the text up by a share of the screen height, e.g. 1920 px / 3.5 ≈ 548.6 px
            // upward.
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -(getResources().getDisplayMetrics().heightPixels / 3.5f));

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tvBoostingText, scaleX, scaleY, translationY);
            animator.setDuration(2000);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pulse repeats without end, so it is cancelled here; it is unset if onCreate failed.
        if (iconPulse != null) {
            iconPulse.cancel();
        }

        // These calls only ask the runtime to finalize and collect; they do not force it.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        RamBoosterUtil._removeAppsFromBackground();
    }
}
