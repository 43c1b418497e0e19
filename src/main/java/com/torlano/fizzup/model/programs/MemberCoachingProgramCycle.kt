package com.torlano.fizzup.model.programs

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

/**
 * Kotlin classes are final by default, so this stays open for Realm to subclass it; fields are
 * vars for Realm to write them.
 */
open class MemberCoachingProgramCycle : RealmObject(), Serializable {
    @PrimaryKey
    var identifier: Long = 0
    var name: String? = null
    var cycle_number: Int = 0
    var started: Boolean = false
    var color: Int = 0
    var nb_workouts_saved: Int = 0
    var total_workouts: Int = 0
    var progression: Double? = null

    // A cycle is ongoing once started and until a progression has been recorded
    fun isOngoing(): Boolean {
        return this.progression == null && this.started
    }

}
