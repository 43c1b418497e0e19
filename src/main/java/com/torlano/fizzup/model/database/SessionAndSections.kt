/*
 * Root of a nested Room relation tree. It loads a session with its sections, which nest tasks,
 * exercises and audio, and with its exercise reviews, both joined on the session identifier.
 */
package com.torlano.fizzup.model.database

import androidx.room.Embedded
import androidx.room.Relation
import com.torlano.fizzup.model.core.trainingInstances.MemberSection
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview

/**
 * Both lists give entity explicitly because their elements are wrapper classes. Each nested level
 * costs Room further queries.
 */
data class SessionAndSections(
    @Embedded val session: MemberSessionSequential,
    @Relation(
        entity = MemberSection::class,
        parentColumn = MemberSessionSequential.MEMBER_SESSION_SEQUENTIAL_IDENTIFIER,
        entityColumn = MemberSection.MEMBER_SESSION_SEQUENTIAL_IDENTIFIER,
    )
    val sections: List<SectionAndTasks>,
    @Relation(
        entity = ExerciseReview::class,
        parentColumn = MemberSessionSequential.MEMBER_SESSION_SEQUENTIAL_IDENTIFIER,
        entityColumn = ExerciseReview.MEMBER_SESSION_SEQUENTIAL_IDENTIFIER,
    )
    val exerciseReview: List<ReviewAndDetails>
)
