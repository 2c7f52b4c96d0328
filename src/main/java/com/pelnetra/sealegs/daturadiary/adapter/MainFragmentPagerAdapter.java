/*
 * Supplies the five pages of the main screen, each a FragmentMain built from its position, along
 * with their tab titles from string resources. It extends SmartFragmentStatePagerAdapter, whose
 * getRegisteredFragment the activity uses to reach the live pages.
 */
package com.pelnetra.sealegs.daturadiary.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetra.sealegs.daturadiary.R;
import com.pelnetra.sealegs.daturadiary.fragment.FragmentMain;

public class MainFragmentPagerAdapter extends SmartFragmentStatePagerAdapter {
    /**
     * Must equal the number of titles in getPageTitle, since that method indexes its array by
     * position.
     */
    final int PAGE_COUNT = 5;
    private Context mContext;
    private FragmentManager mFragmentManager;
    public MainFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragmentManager = fm;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentMain.newInstance(mFragmentManager, position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles are read from resources on every call.
        String tabTitles[] = new String[] {
                mContext.getResources().getString(R.string.today),
                mContext.getResources().getString(R.string.yesterday),
                mContext.getResources().getString(R.string.last_week),
                mContext.getResources().getString(R.string.last_month),
                mContext.getResources().getString(R.string.last_year)
        };
        // Position 0 is today, then yesterday, last week, last month and last year at position 4.
        return tabTitles[position];
    }
}
