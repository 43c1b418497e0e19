/*
 * Turns the recommended program ids returned by the API into dashboard program tiles for the
 * workouts fragment. Each id is looked up locally, and tiles are marked locked or open before they
 * replace the fragment's main adapter content.
 */
package com.torlano.fizzup.controller.fragment

import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.utils.FizzupPerformance
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import java.util.Timer

class RecommendedProgramsCallback internal constructor(internal val fragment: WorkoutsFragment) : BasicCallbackObject<Any?>() {
    override fun completionHandler(o: Any?) {
        // Forwards to the typed overload below; generic types are erased, so this cast cannot
        // check that the list really holds Ints.
        completionHandler(o as APIResponse<List<Int>?>?)
    }

    fun completionHandler(apiResponse: APIResponse<List<Int>?>?) {
        // If we have no data, we want to retry this call a few seconds later
        apiResponse?.data ?: run {
            // The non-daemon timer fires once after 5000 ms, and the code below still runs, so the
            // member's current program is shown in the meantime.
            Timer("RetryRecommendedPrograms", false).schedule(RetryRecommendedProgramsTask(fragment), 5000)
        }

        // If recommended programs are not provided,
        // what we display is the user current program or nothing if there is none.
        val recommendedPrograms = apiResponse?.data?.map {
            // A failed lookup leaves a null here; the null is ignored by the count below and
            // dropped by mapNotNull.
            RealmUtils.findWithId(CoachingProgram::class.java, it)
        } ?: listOfNotNull(MemberCoachingProgram.getCurrent()?.program)
        // Multiple programs means more than one is current or suspended: one current plus one
        // suspended gives 2 > 1, which is true.
        FizzupPerformance.setHasMultiPrograms(recommendedPrograms.count { it?.isCurrentOrSuspended() == true } > 1)
        val programs = recommendedPrograms.mapNotNull { program ->
            program?.let {
                if (it.isCurrent) {
                    fragment.getReviewViewModel().showReviews(true)
                }
                // A current program is never locked, so a paid program the member already follows
                // stays open without premium access.
                val locked = !it.isFree && !Member.hasAccessPremiumFeatures() && !it.isCurrent
                WorkoutTabListItem(
                        it.picturePoster,
                        // Boolean parameter "true" means locked
                        RecommendedProgramClickListener(locked, it, fragment),
                        "0",
                        it.badge,
                        null,
                        it.name,
                        it.primary_color,
                        locked = locked)
            }
        }
        fragment.updateMainAdapter(DashboardRecyclerAdapter.ProgramsContent(programs))
    }
}
