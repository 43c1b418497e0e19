/*
 * Base type for a recorded fitness session with start and stop times, calories and naming fields,
 * plus a byte of flags. The setters OR distinct bits into extras, so several flags can be set
 * together and none can be cleared. buildName picks a display name from the session type. toString
 * dumps the fields as a map.
 */
package com.torlano.fizzup.model

import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.utils.fit.FitnessTrackerSession
import kotlin.experimental.or

abstract class FitnessSession(
    val startTime: Long,
    val stopTime: Long,
    var method: String?,
    var program: String?,
    var title: String?,
    protected val sessionType: MemberSessionSequential.SessionType,
    val calories: Double
) {

    /**
     * Derived only from the start time, so a start time of 1000 gives "FizzUp1000" and two
     * sessions with the same start share an id.
     */
    var id = "FizzUp" + startTime.toString()
    protected var extras: Byte = 0x00

    fun setCalburner() {
        // Bits add up: calling setCalburner and then setRelax leaves extras at 0x05.
        extras = (extras or calburnerByte)
    }

    fun setSixpack() {
        extras = (extras or sixpackByte)
    }

    fun setRelax() {
        extras = (extras or relaxByte)
    }

    fun buildName(): String {
        // For a workout the name is "program - title", and a null part prints as "null"; any other
        // type uses its enum constant name.
        return if (sessionType == MemberSessionSequential.SessionType.WORKOUT) program + " - " + title else sessionType.name
    }

    override fun toString(): String {
        // A HashMap has no fixed order, and null optional fields are left out of the output.
        val map = HashMap<String,String>()
        map["id"] = id.toString()
        map["startTime"] = startTime.toString()
        map["stopTime"] = stopTime.toString()
        method?.let { map["method"] = it }
        map["extras"] = extras.toString()
        title?.let { map["title"] = it }
        map["calories"] = calories.toString()
        program?.let { map["program"] = it }

        return map.toString()
    }
    companion object {
        internal const val calburnerByte = 0x01.toByte()
        internal const val sixpackByte = 0x02.toByte()
        internal const val relaxByte = 0x04.toByte()
        val TAG: String = FitnessTrackerSession::class.java.simpleName
    }

}
