/*
 * Fetches a coaching program's detail and flattens its planning into one list of week and day
 * items. The detail call passes straight through to getCoachingProgramDetail, with the token
 * placed before the id.
 */
package com.torlano.fizzup.programpage.viewmodel

import android.app.Activity
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APIProgramsKt.getCoachingProgramDetail
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.programpage.model.CoachingProgramData
import com.torlano.fizzup.programpage.model.CoachingProgramDataItem

class ProgramPageRepository {

    fun fetchCoachingProgramDetail(context: Activity, coachingProgramId : Int, token: AuthentificationToken) : APIResponse<CoachingProgramData> {
        return getCoachingProgramDetail(context, token, coachingProgramId)
    }

    /**
     * Keeps the response order: each week's Week item, when present, comes directly before that
     * week's Day items.
     */
    fun fetchPlanning(coachingProgramId : Long, token: AuthentificationToken) : List<CoachingProgramDataItem> {
        val planningDetails = APIPrograms.getPlanningDetail(coachingProgramId, token)
        val planningList = mutableListOf<CoachingProgramDataItem>()
        planningDetails.data.forEach {
        	// If there is no week label, we don't need to populate the list with empty data
        	if (it.week_label.isNotBlank()) {
		        planningList.add(CoachingProgramDataItem.Week(it.week_label))
	        }
            // Workouts are added even when the label is blank, so they follow the previous week's
            // items, or start the list with no header.
            it.workouts.forEach { day ->
                planningList.add(CoachingProgramDataItem.Day(day.name, day.subtitle, day.done, day.id, day.date))
            }
        }
        return planningList
    }
}
