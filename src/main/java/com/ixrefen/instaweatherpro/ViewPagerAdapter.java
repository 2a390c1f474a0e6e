package com.ixrefen.instaweatherpro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Fragments are created anew for each position, so state in them is lost when the pager destroys a
 * page.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // Tab titles.
    int NumbOfTabs; // Number of total tabs.


    public ViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles,
                            int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Position 1 maps to Tab3 and every position from 2 upward to Tab2, so tab order differs
        // from the class numbering.
        if (position == 0) {
            fragment = new Tab1_Current_Weather(); // Representation of Tab1.
        } else if (position == 1) {
            fragment = new Tab3_next8days(); // Representation of Tab3.
        } else {
            fragment = new Tab2_next24hours(); // Representation of Tab2.
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles must have at least NumbOfTabs entries or this throws.
        return Titles[position]; // Returning title of the tab.
    }

    @Override
    public int getCount() {

        return NumbOfTabs; // Returning number of tabs.
    }

}
