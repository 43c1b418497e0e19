/*
 * Click handler for a recommended program that chooses its destination from the lock flag fixed at
 * construction and reads the host fragment's activity at click time.
 */
package com.torlano.fizzup.controller.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity

 // Opens the checkout for locked programs, otherwise the program presentation
 internal class RecommendedProgramClickListener(private val isLocked: Boolean,
                                                                       private val coachingProgram: CoachingProgram,
                                                                    private val fragment: WorkoutsFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            if (isLocked) {
                val bundle = Bundle()
                // The program's daily-workout picture goes under this literal key as the checkout
                // background, so the key must match the one the checkout screen reads.
                bundle.putString("CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL", coachingProgram.pictureDailyWorkoutUrl)
                // Unlike the unlocked branch, this passes the fragment's activity without a null
                // check.
                CheckoutFizzupProActivity.show(this.fragment.activity, FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumProgramList, bundle)
            } else {
                val intent = Intent(this.fragment.activity, ProgramPresentationActivity::class.java)
                intent.putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", coachingProgram.identifier)
                // When the fragment has no activity, for example after detaching, the safe call
                // skips the launch.
                this.fragment.activity?.startActivity(intent)
            }
        }
    }
