/*
 * Holds a training audio set row (identifier, timestamp, type, member task id) plus the ids of its
 * TrainingAudio entries. Room resolves those ids through the TrainingAudioSetCrossRef junction.
 */
package com.torlano.fizzup.model.core.trainingModels

import androidx.room.Junction
import androidx.room.Relation
import java.io.Serializable

data class TrainingAudioSet (
    var identifier: Int = 0,
    var timestamp: Int,
    var type: String,
    var memberTaskId: Int
) : Serializable {

    companion object {
        //SQLITE
        const val TableName = "TrainingAudioSet"
        const val TRAINING_AUDIO_SET_IDENTIFIER = "_id"
        const val IdentifierColumnName = "_id"
        const val TimestampColumnName = "timestamp"
        const val TypeColumnName = "type"
        const val MemberTaskIDColumnName = "memberTaskId"
    }

    //RELATION
    @Relation(
        parentColumn = TrainingAudioSet.IdentifierColumnName,
        entityColumn = TrainingAudio.IdentifierColumnName,
        projection = [TrainingAudio.IdentifierColumnName],
        associateBy = Junction(
            value = TrainingAudioSetCrossRef::class,
            parentColumn = TrainingAudioSetCrossRef.TrainingAudioSetIDColumnName,
            entityColumn = TrainingAudioSetCrossRef.TrainingAudioIDColumnName
        )
    )
    /**
     * Room fills this with the id of each TrainingAudio whose cross-ref row has this set's _id as
     * trainingAudioSetId; the projection keeps only the id column, so the result is a list of
     * strings.
     */
    var trainingAudioIds: List<String> = listOf()
}
