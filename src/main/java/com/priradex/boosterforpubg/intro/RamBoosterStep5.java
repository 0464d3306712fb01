/*
 * Inflates the last intro page and wires its button. The button records completion in
 * RamBoosterPrefStorage, starts the main activity and finishes the hosting activity.
 */
package com.priradex.boosterforpubg.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.priradex.boosterforpubg.R;
import com.priradex.boosterforpubg.RamBoosterMainActivity;
import com.priradex.boosterforpubg.util.RamBoosterPrefStorage;

/**
 * Last intro page. Its button stores the intro as complete, so later launches skip it, and opens
 * the main screen.
 */
public class RamBoosterStep5 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ramboosterfragment_step5, container, false);
        view.findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RamBoosterPrefStorage.getInstance(getContext()).setInroComplete();
                startActivity(new Intent(getActivity(), RamBoosterMainActivity.class));
                // Finishing the host removes the intro from the task, so pressing back on the main
                // screen does not return to it.
                getActivity().finish();
            }
        });
        return view;
    }
}
