/*
 * A Room junction entity that links one TrainingAudioSet to one TrainingAudio and records its
 * position in the set, one row per pair.
 */
package com.torlano.fizzup.model.core.trainingModels

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows a single row per (set, audio) pair; with no tableName given, Room names
 * the table after the class, which matches TableName.
 */
@Entity(primaryKeys = [TrainingAudioSetCrossRef.TrainingAudioSetIDColumnName, TrainingAudioSetCrossRef.TrainingAudioIDColumnName])
data class TrainingAudioSetCrossRef (
    @ColumnInfo(index = true)
    val trainingAudioSetId: Int,

    @ColumnInfo(index = true)
    val trainingAudioId: String,

    @ColumnInfo(name = OrderColumnName)
    val order: Int
) {

    companion object {
        //SQLITE
        const val TableName = "TrainingAudioSetCrossRef"
        const val TRAINING_AUDIO_SET_KEY = "trainingAudioSetId"
        const val TrainingAudioSetIDColumnName  = "trainingAudioSetId"
        const val TrainingAudioIDColumnName = "trainingAudioId"
        const val OrderColumnName = "trainingAudioOrder"
    }
}
