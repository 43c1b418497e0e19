/*
 * On each error it looks up the first CoachingProgram whose member_coaching_program_id matches the
 * activity's; the result is null when none matches. It then shows the resume-program error dialog,
 * whose button closes go mode.
 */
package com.torlano.fizzup.controller.activity

import androidx.lifecycle.Observer

import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.utils.errorManagement.Error

internal class GoProgramSessionErrorObserver(private val activity: GoActivity) : Observer<Error> {
    override fun onChanged(error: Error) {
        val coachingProgram = activity.realm.where(CoachingProgram::class.java)
            .equalTo("member_coaching_program_id", activity.memberCoachingProgramId)
            .findFirst()
        WorkoutUtils.displayDialogErrorForResumeProgram(activity, error, coachingProgram) { _, _ ->
            activity.closeGoMode()
        }
    }

}
