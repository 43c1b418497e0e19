/*
 * Expands one member task into the training exercise, photos and videos that share its exercise
 * id, and into the audio sets linked to the task through the TrainingAudioSetCrossRef join table.
 */
package com.torlano.fizzup.model.database

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.torlano.fizzup.model.core.trainingInstances.MemberTask
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSet
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSetCrossRef
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo

/**
 * The exercise, photos and videos join on the task's TRAINING_EXERCISE_IDENTIFIER, so tasks that
 * point at the same exercise load the same rows. The audio sets join on the task's own identifier
 * instead. The Junction's parentColumn and entityColumn name columns of TrainingAudioSetCrossRef.
 * trainingExercise is null when no exercise matches.
 */
data class TasksAndExercise(
    @Embedded val task: MemberTask,
    @Relation(
        parentColumn = MemberTask.TRAINING_EXERCISE_IDENTIFIER,
        entityColumn = TrainingExercise.TRAINING_EXERCISE_IDENTIFIER,
    )
    val trainingExercise: TrainingExercise?,
    @Relation(
        parentColumn = MemberTask.TRAINING_EXERCISE_IDENTIFIER,
        entityColumn = TrainingExercisePhoto.TRAINING_EXERCISE_IDENTIFIER
    )
    val trainingExercisePhotos: List<TrainingExercisePhoto>,

    @Relation(
        parentColumn = MemberTask.TRAINING_EXERCISE_IDENTIFIER,
        entityColumn = TrainingExerciseVideo.TRAINING_EXERCISE_IDENTIFIER
    )
    val trainingExerciseVideo: List<TrainingExerciseVideo>,

    @Relation(
        parentColumn = MemberTask.MEMBER_TASK_IDENTIFIER,
        entityColumn = TrainingAudioSet.TRAINING_AUDIO_SET_IDENTIFIER,
        entity = TrainingAudioSet::class,
        associateBy = Junction(
            TrainingAudioSetCrossRef::class,
            parentColumn = MemberTask.MEMBER_TASK_IDENTIFIER,
            entityColumn = TrainingAudioSet.TRAINING_AUDIO_SET_IDENTIFIER
        )
    )
    val trainingAudioSets: List<TrainingAudioSetAndCrossRef>,
)
