/*
 * Turns each category in a live Realm result into one pager page, a ProgramListFragment built from
 * its identifier, and refreshes the pager whenever Realm reports a change to those results.
 */
package com.torlano.fizzup.controller.activity.program

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.torlano.fizzup.controller.adapter.program.ProgramListFragment
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class ProgramListPagerAdapter(fm: FragmentManager, categories: RealmResults<CoachingProgramCategory>)
    : FragmentStatePagerAdapter(fm) {

    var categories: RealmResults<CoachingProgramCategory> = categories

    init {
        // Fires on every change to the result set, so inserts, deletions and reorders all redraw
        // the tabs.
        categories.addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<CoachingProgramCategory>> { _, _ ->
            notifyDataSetChanged()
        })
        notifyDataSetChanged()
    }

    override fun getItem(i: Int): Fragment {
        // A null category yields a blank Fragment instead of failing.
        return this.categories[i]?.let { ProgramListFragment.newInstance(it.identifier) } ?: Fragment()
    }

    /**
     * POSITION_NONE makes the pager discard and rebuild every page on each notifyDataSetChanged,
     * since pages are keyed only by position.
     */
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

    override fun getCount(): Int = this.categories.size

    override fun getPageTitle(position: Int): CharSequence {
        return this.categories[position]?.name ?: "None"
    }
}
