/*
 * Pairs an audio set with every cross-reference row whose TRAINING_AUDIO_SET_KEY equals the set's
 * identifier, each row expanded into TrainingAudioSetCrossRefAndTrainingAudio.
 */
package com.torlano.fizzup.model.database

import androidx.room.Embedded
import androidx.room.Relation
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSet
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSetCrossRef

/**
 * The inner relation filters by set identifier only, so inside TasksAndExercise it loads
 * cross-refs belonging to other tasks too.
 */
data class TrainingAudioSetAndCrossRef(
    @Embedded val trainingAudioSet: TrainingAudioSet,
    @Relation(
        entity = TrainingAudioSetCrossRef::class,
        parentColumn = TrainingAudioSet.TRAINING_AUDIO_SET_IDENTIFIER,
        entityColumn = TrainingAudioSetCrossRef.TRAINING_AUDIO_SET_KEY,
    )
    val trainingAudioSetCrossRefs: List<TrainingAudioSetCrossRefAndTrainingAudio>
)
