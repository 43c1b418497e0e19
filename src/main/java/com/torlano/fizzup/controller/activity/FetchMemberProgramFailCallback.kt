/*
 * Handles a failed promise by showing an error popup; both clicking its button and dismissing it
 * finish the workout detail activity, so the screen is never left open without its data.
 */
package com.torlano.fizzup.controller.activity

import android.content.DialogInterface
import com.torlano.fizzup.R
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error
import org.jdeferred.FailCallback

class FetchMemberProgramFailCallback<F>(private val activity: WorkoutDetailActivity) : FailCallback<Error> {

    override fun onFail(e: Error) {
        HUDUtils.displaySimplePopup(activity, activity.getString(R.string.ErrorMessage),
                DialogInterface.OnClickListener { dialog, which -> activity.finish() },
                DialogInterface.OnDismissListener { activity.finish() })
    }
}
