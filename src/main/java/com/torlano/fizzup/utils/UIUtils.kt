/*
 * Gathers UI helpers: building a row of star images in a LinearLayout with optional tap handling,
 * showing the already-trained workout alert, and mapping golden rhythm weeks and medal states to
 * drawable ids. The medal helpers share one rule: weeks 1 to 5 have their own drawables, and any
 * other value, including 0 or negatives, falls back to the 06 drawables. getMedalStatusResource
 * hands ACTIVE medals to getMiniatureMedalResource.
 */
package com.torlano.fizzup.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject

object UIUtils {
    const val DEFAULT_STAR_NUMBER = 5

    /**
     * Clears layout and rebuilds it, so repeated calls replace earlier stars. Star i is active
     * when i <= nbSelectedStars, half when nbSelectedStars exceeds i-1, and otherwise disabled.
     * With 5 stars and 3.5 selected, stars 1 to 3 are active, 4 is half and 5 is disabled. Any
     * fraction, such as 3.1, also gives a half star.
     */
    fun setStars(context: Context, layout: LinearLayout, nbStars: Int, nbSelectedStars: Float, starsSize: Int, starsMargin: Int, callback: BasicCallbackObject<Int>? = null) {
        layout.removeAllViews()
        for(i in 1..nbStars) {
            val img = ImageView(context)
            if (i <= nbSelectedStars) {
                img.setImageResource(R.drawable.ic_star_active)
            }
            else if (nbSelectedStars > i-1) {
                img.setImageResource(R.drawable.ic_half_star)
            }
            else {
                img.setImageResource(R.drawable.ic_star_disabled)
            }

            callback?.let {
                img.setOnTouchListener(object: View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        // Only ACTION_DOWN is consumed and reports the 1-based star index; other
                        // events return false and are left unhandled.
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                callback.completionHandler(i)
                                return true
                            }
                        }

                        return false
                    }
                })
            }
            val layoutParams = LinearLayout.LayoutParams(starsSize, starsSize)
            // The first star gets only a right margin and the last only a left one, so the row has
            // no outer margin; with a single star the first branch wins.
            if (i == 1) {
                layoutParams.setMargins(0, 0, starsMargin, 0)
            }
            else if (i >= nbStars) {
                layoutParams.setMargins(starsMargin, 0, 0, 0)
            }
            else {
                layoutParams.setMargins(starsMargin, 0, starsMargin, 0)
            }

            img.layoutParams = layoutParams
            layout.addView(img)
        }
    }

    @JvmStatic
    fun displayAlreadyTrainedAlert(activity: Activity, listener: DialogInterface.OnClickListener) {
        val alertDialogBuilder = AlertDialog.Builder(activity)
        // The OK button has an empty handler, so it only dismisses the dialog.
        alertDialogBuilder.setMessage(R.string.workout_already_done_alert_message)
                .setPositiveButton(R.string.common_ok) { _, _ -> }

        // The neutral start button is shown to everyone in the EC2_PREPROD configuration and
        // elsewhere only to admins; a missing app member counts as not admin.
        if (FizzupConstants.AppConfiguration != FizzupConstants.Config.EC2_PREPROD) {
            val isAdmin = ApplicationState.sharedInstance().getAppMember()?.isAdmin() == true
            if (isAdmin) alertDialogBuilder.setNeutralButton("\uD83E\uDD16 Start workout", listener)
        }
        else {
            alertDialogBuilder.setNeutralButton("\uD83E\uDD16 Start workout", listener)
        }

        // The dialog is not shown directly here; the builder is handed to ResourcesResolver to be
        // colorized and displayed.
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alertDialogBuilder)
    }

    enum class MedalStatus {
        INACTIVE, ACTIVE, LOST
    }

    fun getMedalStatusResource(week: Int, status: MedalStatus)= if (status == MedalStatus.ACTIVE) {
        getMiniatureMedalResource(week, true)
    }
    else {
        when(week) {
            // Week 1 maps to the lost drawable for both INACTIVE and LOST.
            1 -> R.drawable.ic_little_lost_golden_rhythm_01
            2 -> when (status) {
                MedalStatus.INACTIVE -> R.drawable.ic_little_inactive_golden_rhythm_02
                else -> R.drawable.ic_little_lost_golden_rhythm_02
            }
            3 -> when (status) {
                MedalStatus.INACTIVE -> R.drawable.ic_little_inactive_golden_rhythm_03
                else -> R.drawable.ic_little_lost_golden_rhythm_03
            }
            4 -> when (status) {
                MedalStatus.INACTIVE -> R.drawable.ic_little_inactive_golden_rhythm_04
                else -> R.drawable.ic_little_lost_golden_rhythm_04
            }
            5 -> when (status) {
                MedalStatus.INACTIVE -> R.drawable.ic_little_inactive_golden_rhythm_05
                else -> R.drawable.ic_little_lost_golden_rhythm_05
            }
            else ->  when (status) {
                MedalStatus.INACTIVE -> R.drawable.ic_little_inactive_golden_rhythm_06
                else -> R.drawable.ic_little_lost_golden_rhythm_06
            }
        }
    }

    fun getMiniatureMedalResource(week: Int, obtained: Boolean): Int {
        return when(week) {
            // Week 1 returns the same drawable whether obtained or not; other weeks choose between
            // the obtained and unlock drawables.
            1 -> R.drawable.ic_little_golden_rhythm_01
            2 -> if (obtained) R.drawable.ic_little_golden_rhythm_02 else R.drawable.ic_unlock_golden_rhythm_02
            3 -> if (obtained) R.drawable.ic_little_golden_rhythm_03 else R.drawable.ic_unlock_golden_rhythm_03
            4 -> if (obtained) R.drawable.ic_little_golden_rhythm_04 else R.drawable.ic_unlock_golden_rhythm_04
            5 -> if (obtained) R.drawable.ic_little_golden_rhythm_05 else R.drawable.ic_unlock_golden_rhythm_05
            else -> if (obtained) R.drawable.ic_little_golden_rhythm_06 else R.drawable.ic_unlock_golden_rhythm_06
        }
    }

    fun getProfileGoldenRhythmBadge(goldenRhythm: Int) = when(goldenRhythm) {
        1 -> R.drawable.ic_golden_rhythm_on_profile_01
        2 -> R.drawable.ic_golden_rhythm_on_profile_02
        3 -> R.drawable.ic_golden_rhythm_on_profile_03
        4 -> R.drawable.ic_golden_rhythm_on_profile_04
        5 -> R.drawable.ic_golden_rhythm_on_profile_05
        else -> R.drawable.ic_golden_rhythm_on_profile_06
    }
}
