package com.torlano.fizzup.controller.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlano.fizzup.controller.GuideTourContent;
import com.torlano.fizzup.controller.GuideTourSwipeFragment;

import java.util.ArrayList;

/**
 * Builds one GuideTourSwipeFragment per GuideTourContent entry. setGuideTourContent must be called
 * before the pager asks for a count, otherwise getCount throws on a null list.
 */
public class GuideTourPagerAdapter extends FragmentPagerAdapter
{
    ArrayList<GuideTourContent> guideTourContents;
    private long contentGeneration;

    public GuideTourPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void setGuideTourContent(ArrayList<GuideTourContent> guideTourContents)
    {
        this.guideTourContents = guideTourContents;
        contentGeneration++;
    }

    @Override
    public long getItemId(int position)
    {
        // Each content list gets its own ids, so fragments cached for an earlier list are not reused.
        return (contentGeneration << 32) + position;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = new GuideTourSwipeFragment();
        Bundle args = new Bundle();
        // The fragment receives its page index under "args" and its content under "content". The
        // content is Serializable, so it survives being recreated from saved state.
        args.putInt("args", position);
        args.putSerializable("content", guideTourContents.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gets the number of pages to swipe through
     *
     * @return the number of pages to swipe through
     */
    @Override
    public int getCount()
    {
        return guideTourContents.size();
    }

    /**
     * Always reports the item as changed so that pages are rebuilt on refresh
     *
     * @return POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page after a new list
        // is set, rather than keeping stale fragments.
        return POSITION_NONE;
    }
}
