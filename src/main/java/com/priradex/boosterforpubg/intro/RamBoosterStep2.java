/*
 * Supplies the second intro page as a fragment; its view is inflated from a layout resource and
 * returned unattached, so the host container attaches it itself.
 */
package com.priradex.boosterforpubg.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.priradex.boosterforpubg.R;

public class RamBoosterStep2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ramboosterfragment_step2, container, false);
    }
}
