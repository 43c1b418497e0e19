/*
 * Loads one member section together with its tasks, each task expanded through TasksAndExercise.
 */
package com.torlano.fizzup.model.database

import androidx.room.Embedded
import androidx.room.Relation
import com.torlano.fizzup.model.core.trainingInstances.MemberSection
import com.torlano.fizzup.model.core.trainingInstances.MemberTask

/**
 * entity names MemberTask because the list holds wrapper objects, not table rows.
 */
data class SectionAndTasks(
    @Embedded val section: MemberSection,
    @Relation(
        entity = MemberTask::class,
        parentColumn = MemberSection.MEMBER_SECTION_IDENTIFIER,
        entityColumn = MemberTask.MEMBER_SECTION_IDENTIFIER,
    )
    val tasks: List<TasksAndExercise>
)
