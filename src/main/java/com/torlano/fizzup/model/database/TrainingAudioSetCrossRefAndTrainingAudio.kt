/*
 * Room result type that pairs one training audio set cross-reference row with the TrainingAudio it
 * points to.
 */
package com.torlano.fizzup.model.database

import androidx.room.Embedded
import androidx.room.Relation
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSetCrossRef

/**
 * Room fills the embedded cross-ref's columns, then loads the TrainingAudio whose id column equals
 * the cross-ref's trainingAudioId.
 */
data class TrainingAudioSetCrossRefAndTrainingAudio(
        @Embedded
        val trainingAudioSetCrossRef: TrainingAudioSetCrossRef,
        @Relation(
                entity = TrainingAudio::class,
                parentColumn = "trainingAudioId",
                entityColumn = TrainingAudio.TRAINING_AUDIO_ID_TAG
        )
        val trainingAudio: TrainingAudio
)
