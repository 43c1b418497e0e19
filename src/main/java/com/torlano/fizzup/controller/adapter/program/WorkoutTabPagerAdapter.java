/*
 * Feeds a ViewPager with one WorkoutTabListFragment per string in the list, each built from that
 * string. FragmentStatePagerAdapter saves the state of fragments for pages that leave the window
 * and removes them.
 */
package com.torlano.fizzup.controller.adapter.program;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torlano.fizzup.controller.fragment.WorkoutTabListFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkoutTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mContent = new ArrayList<>();

    public WorkoutTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return WorkoutTabListFragment.newInstance(mContent.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return (mContent != null) ? mContent.size() : 0;
    }

    /**
     * Only the list reference is replaced; no notification is sent from here.
     */
    public void setContent(List<String> content) {
        this.mContent = content;
    }
}
