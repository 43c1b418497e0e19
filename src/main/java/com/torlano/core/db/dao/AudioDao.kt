package com.torlano.core.db.dao

import com.torlano.core.db.models.MeditationTrack

/** The audio tracks and their availability (implementation: model.database.AudioDao_Impl). */
interface AudioDao {
    fun findById(id: String): MeditationTrack?

    fun update(track: MeditationTrack)
}
