/*
 * Handles a tap on a collection list item. When the item is locked, it opens the Pro checkout
 * screen for the program identified by fizzupId, adding the name and background image of a stored
 * CoachingProgram with that fizzup_id when one exists. When the item is unlocked, it passes the
 * link to the deep-link handler.
 */
package com.torlano.fizzup.model.apiweb.parsing

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.push.PushManagement
import com.torlano.fizzup.utils.realm.RealmUtils
import java.io.Serializable

internal class BuildCollectionListClickListener(private val isLocked: Boolean, private val fizzupId: Int, private val activity: Activity, private val link: String?) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (isLocked) {
            val coachingProgramList = RealmUtils.findAll(CoachingProgram::class.java)
            // All stored CoachingProgram rows are loaded and the first one with a matching
            // fizzup_id is used. If none matches, the bundle carries only the id.
            val program = coachingProgramList.firstOrNull { it.fizzup_id == fizzupId }
            val bundle = Bundle()
            bundle.putInt("CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID", fizzupId)
            if (program != null) {
                bundle.putSerializable("CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME", program.fizzup_name as Serializable)
                bundle.putString("CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL", program.pictureDailyWorkoutUrl)
            }
            CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceProgramPresentation, bundle)
        } else if (!TextUtils.isEmpty(this.link)) {
            PushManagement.handleDeeplink(activity, this.link, false, false, "")
        }
    }
}
