/*
 * Timer job that re-runs the recommended-program sync on the UI thread; with no activity attached,
 * nothing runs.
 */
package com.torlano.fizzup.controller.fragment

import java.util.TimerTask

 class RetryRecommendedProgramsTask internal constructor(private val fragment: WorkoutsFragment): TimerTask() {

        override fun run() {
           this.fragment.activity?.runOnUiThread {
               this.fragment.syncRecommendedPrograms()
           }
        }
    }
