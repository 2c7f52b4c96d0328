/*
 * Keeps a position-keyed map of the fragments the state pager adapter currently holds. A page is
 * added to the map when it is built and removed when it is torn down. Subclasses still supply the
 * pages, titles and count. Looking up a page the pager has released gives null.
 */
package com.pelnetra.sealegs.daturadiary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Remembers the fragment of each page while the pager holds it, so that a page's fragment can be
 * fetched by its position.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only live pages. A position is present from instantiateItem until destroyItem for that
     * position.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public SmartFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The superclass may return an existing or restored fragment rather than a new one, so the
        // map records the instance actually shown.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped from the map before the superclass tears the page down, so lookups from here on
        // give null for this position.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
