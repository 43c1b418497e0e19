/*
 * Declares the serializable contract shared by workout entries: read-only display data (lock
 * state, detail text, localized title, tracking source) plus mutable identity, type, durations,
 * image, status, last session date and favorite flag.
 */
package com.torlano.fizzup.utils.realm

import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import java.io.Serializable
import java.util.Date

interface BaseWorkout : Serializable {

    val isLocked: Boolean

    val detailText: String?

    val localizedTitle: String

    var status: Status

    var workout_type: String

    var workout_id: Int

    var duration: Int

    var duration_warmup: Int

    var file_image: String?

    var session_type: String

    var identifier: Long

    var last_session_date: Date?

    val tracking: FizzupKissMetrics.FIZKMSource?

    var favorite: Boolean
}
