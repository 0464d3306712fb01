/*
 * Builds the main screen from a boost fragment and three inputs. The fragment goes into
 * flBoostContainer, RAM readings from the shared RamBoosterRam instance are moved onto the UI
 * thread and passed to it, the FPS switch mirrors a stored flag and starts or stops the FPS
 * service, and a button opens an app-list dialog. Closing that dialog makes the fragment reload
 * its packages. The fragment field is assigned before any listener that reads it is registered, so
 * the callbacks find it set.
 */
package com.priradex.boosterforpubg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priradex.boosterforpubg.adapter.RamBoosterDialogRcvAppListAdapter;
import com.priradex.boosterforpubg.fragments.RamBoosterBoostFragment;
import com.priradex.boosterforpubg.ram.RamBoosterRam;
import com.priradex.boosterforpubg.ram.RamBoosterRamCallback;
import com.priradex.boosterforpubg.services.RamBoosterFpsService;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

/**
 * Main screen: the boost fragment, fed with RAM figures, the FPS meter switch and the control that
 * opens the app list.
 */
public class RamBoosterMainActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate and read later by the RAM listener, the app-list dialog and its
     * dismiss handler. It is package-visible, so code in the same package, such as the tests, can
     * call the fragment directly.
     */
    RamBoosterBoostFragment boostFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramboosteractivity_main);

        boostFragment = new RamBoosterBoostFragment();
        // commit() schedules the transaction instead of running it at once, so the fragment's
        // views exist only after the pending transaction has executed.
        getSupportFragmentManager().beginTransaction().replace(R.id.flBoostContainer, boostFragment).commit();

        // RamBoosterRam calls back on its timer thread; views change on the UI thread only.
        RamBoosterRam.getInstance(getApplication()).setListener(new RamBoosterRamCallback() {
            @Override
            public void onRamUpdate(float totalRam, float freeRam, float usedRam, final float percentage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boostFragment.updateRamData(percentage);
                    }
                });
            }
        });

        final RamBoosterPrefStorage prefStorage = RamBoosterPrefStorage.getInstance(this);
        Switch swFpsMeter = findViewById(R.id.swFpsMeter);
        // The stored state is applied before the listener is attached, so restoring it does not
        // fire onCheckedChanged and does not start or stop the service.
        swFpsMeter.setChecked(prefStorage.isFpsEnable());
        swFpsMeter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored first: the service's onDestroy asks for a restart while the flag is set.
                prefStorage.setFpsEnable(isChecked);
                Intent fpsService = new Intent(RamBoosterMainActivity.this, RamBoosterFpsService.class);
                if (isChecked) {
                    // From Android O on, ContextCompat uses startForegroundService, and the
                    // service must then call startForeground promptly. Before O it falls back to
                    // plain startService.
                    ContextCompat.startForegroundService(RamBoosterMainActivity.this, fpsService);
                } else {
                    stopService(fpsService);
                }
            }
        });

        findViewById(R.id.btnAppList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppList();
            }
        });
    }

    /**
     * Lists every user app; a tap adds or removes it, and closing the list refreshes the grid.
     */
    private void showAppList() {
        RecyclerView rcvAppList = new RecyclerView(this);
        rcvAppList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the fragment's package list at the moment the dialog opens. Taps in the
        // list change storage, and the grid only catches up when the dialog is dismissed.
        rcvAppList.setAdapter(new RamBoosterDialogRcvAppListAdapter(this, boostFragment.getPackages(false)));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_list)
                .setView(rcvAppList)
                .create();
        // A dismiss listener fires however the dialog closes: back, a tap outside or dismiss().
        // The grid is refreshed in every one of those cases.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                boostFragment.updatePackages();
            }
        });
        dialog.show();
    }
}
