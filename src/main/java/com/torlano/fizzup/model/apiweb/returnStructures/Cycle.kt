/*
 * Builds a serializable cycle record from a JSON object by copying each known key into a
 * default-constructed instance. A key that is absent or explicitly JSON null leaves its field at
 * the constructor default. A null object therefore yields zero ids, a null status and 0.0
 * progression.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import com.torlano.utils.FizzupTypes

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

data class Cycle(
        var identifier: Int = 0,
        var memberCoachingProgramId: Int = 0,
        var coachingProgramCycleId: Int = 0,
        var status: FizzupTypes.FizzupStatus? = null,
        var progression: Double = 0.0) : Serializable {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject?): Cycle {
            val cycle = Cycle()
            if (json != null) {
                // isNull is true both for a missing key and for an explicit null, so either case
                // skips the assignment.
                if (!json.isNull("id")) {
                    cycle.identifier = json.optInt("id")
                }
                if (!json.isNull("member_coaching_program_id")) {
                    cycle.memberCoachingProgramId = json.optInt("member_coaching_program_id")
                }
                if (!json.isNull("coaching_program_cycle_id")) {
                    cycle.coachingProgramCycleId = json.optInt("coaching_program_cycle_id")
                }
                if (!json.isNull("status")) {
                    // The integer is used as an ordinal: status 0 selects the first FizzupStatus
                    // constant.
                    cycle.status = FizzupTypes.FizzupStatus.values()[json.optInt("status")]
                }
                if (!json.isNull("progression")) {
                    cycle.progression = json.optDouble("progression")
                }
            }
            return cycle
        }
    }
}
