/*
 * Gives subclasses a one-shot timer that, four seconds after scheduleTimer, advances the
 * fragment's ViewPager by one page, wrapping to the first. pagerAdapter must be set before the
 * timer fires, and rescheduling cancels any pending timer.
 */
package com.torlano.fizzup.controller.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.TinderCheckoutFragment
import java.util.Timer
import java.util.TimerTask

/**
 * Base class for fragments containing a [ViewPager] displaying checkouts cards.
 */
open class TimedSliderFragment : Fragment() {

    protected lateinit var pagerAdapter: TinderCheckoutFragment.ScreenSlidePagerAdapter
    protected lateinit var timer: Timer

    protected fun isTimerInitialized() = ::timer.isInitialized

    /**
     * Schedules a timer to flip the [ViewPager] content automatically.
     */
    protected fun scheduleTimer() {
        if (isTimerInitialized()) timer.cancel()

        // Create...
        timer = Timer()

        // ...and schedule
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the timer's own thread, so it checks isAdded before calling
                // requireActivity and posts the page change to the UI thread.
                if(isAdded) {
                    requireActivity().runOnUiThread {
                        view?.findViewById<ViewPager>(R.id.viewPager)?.let {
                            // With 3 pages, (2 + 1) % 3 = 0 moves the last page back to the first.
                            val item =
                                (it.currentItem + 1) % pagerAdapter.count

                            it.setCurrentItem(item, true)
                        }
                    }
                }
            }
        }, 4000)
    }
}
