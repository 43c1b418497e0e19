package com.torlano.core.db.models

import androidx.annotation.Keep

/** Where a track's audio can be played from (stored by value). */
enum class Availability(val value: Int) {
    REMOTE(0), AVAILABLE_LOCALLY(1)
}

/** An audio track (table "MeditationTrack"), keyed by the id of its workout; availability is an Availability value. */
@Keep
class MeditationTrack(val id: String, var availability: Int = Availability.REMOTE.value) {
    companion object {
        const val TableName = "MeditationTrack"
    }
}
