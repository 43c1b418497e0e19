/*
 * Each emitted session data value shows the already-trained alert, and the session or program
 * launch is left to the alert's callback.
 */
package com.torlano.fizzup.programpage.activity

import androidx.lifecycle.Observer
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.utils.UIUtils

class AlreadyTrainedSessionObserver(private val activity: ProgramPresentationActivity): Observer<MemberSessionViewModel.ProgramSessionData> {
    override fun onChanged(data: MemberSessionViewModel.ProgramSessionData) {
        // The callback ignores both its arguments and passes the same data to the activity's
        // session view model for launching.
        UIUtils.displayAlreadyTrainedAlert(activity, { _, _ ->
            activity.programPageViewModel.sessionViewModel.launchSessionOrProgram(data)})
    }
}
