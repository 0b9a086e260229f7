/*
 * Pages a set of fragments with titles kept in two parallel lists. addFragment grows both lists
 * together, so index i in each list refers to the same page.
 */
package com.lannedor.budget.activities.help;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitleAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public FragmentTitleAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title)
    {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the stored fragment instance rather than creating one. getCount follows the
        // number of addFragment calls made so far.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
