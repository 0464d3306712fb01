/*
 * Backs a pager with two parallel lists, one of fragments and one of titles. A page's position is
 * its index in the fragment list, and the title at the same index is its label.
 */
package com.priradex.boosterforpubg.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager pages in the order they were added, each with its title.
 */
public class RamBoosterViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public RamBoosterViewPagerFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Appends to both lists in one step, which keeps them the same length. Pages added after a
     * ViewPager has read getCount need notifyDataSetChanged, because the pager checks that the
     * count has not changed.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
