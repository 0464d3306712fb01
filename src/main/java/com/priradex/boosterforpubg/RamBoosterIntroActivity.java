/*
 * Shows five intro slides in a ViewPager with a worm dots indicator, and the pages cross-fade in
 * place instead of sliding. The adapter is filled in fixed order, Step1 to Step5, with empty
 * titles, before it is attached to the pager. The indicator is bound after the adapter is set.
 * onDestroy requests garbage collection.
 */
package com.priradex.boosterforpubg;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.priradex.boosterforpubg.adapter.RamBoosterViewPagerFragmentAdapter;
import com.priradex.boosterforpubg.intro.RamBoosterStep1;
import com.priradex.boosterforpubg.intro.RamBoosterStep2;
import com.priradex.boosterforpubg.intro.RamBoosterStep3;
import com.priradex.boosterforpubg.intro.RamBoosterStep4;
import com.priradex.boosterforpubg.intro.RamBoosterStep5;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class RamBoosterIntroActivity extends AppCompatActivity {
    RamBoosterViewPagerFragmentAdapter vpfaIntroSlideAdapter;
    ViewPager vpIntroSlidesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramboosteractivity_intro);

        vpIntroSlidesContainer = findViewById(R.id.vpIntroSlideContainer);

        vpfaIntroSlideAdapter = new RamBoosterViewPagerFragmentAdapter(getSupportFragmentManager());
        vpfaIntroSlideAdapter.addFrag(new RamBoosterStep1(), "");
        vpfaIntroSlideAdapter.addFrag(new RamBoosterStep2(), "");
        vpfaIntroSlideAdapter.addFrag(new RamBoosterStep3(), "");
        vpfaIntroSlideAdapter.addFrag(new RamBoosterStep4(), "");
        vpfaIntroSlideAdapter.addFrag(new RamBoosterStep5(), "");
        // false keeps the default drawing order of pages.
        vpIntroSlidesContainer.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Keep pages in place and cross-fade them
                page.setTranslationX(-position * page.getWidth());

                // Fades by distance from center: a page 0.25 off center has alpha 0.75, and one a
                // full page away has alpha 0.
                page.setAlpha(1-Math.abs(position));
            }
        });
        // Set after all five pages are added, so the pager sees the full count at once.
        vpIntroSlidesContainer.setAdapter(vpfaIntroSlideAdapter);

        WormDotsIndicator wormDotsIndicator = findViewById(R.id.worm_dots_indicator);
        wormDotsIndicator.setViewPager(vpIntroSlidesContainer);

        // Five covers the four other pages from any position, so no slide fragment is destroyed
        // while swiping.
        vpIntroSlidesContainer.setOffscreenPageLimit(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
