/*
 * Room DAO that stores and reads sequential member sessions with their sections, tasks, audio sets
 * and training content. insertSessionInDatabase is the write entry point. Inside one transaction
 * it deletes any session with the same six key values, inserts the new one, upserts its exercises,
 * videos, audios and reviews, then inserts sections, tasks, audio sets and cross-references. Each
 * generated row id is written back into its object so children can point to their parent. Shared
 * content uses insert-then-update upserts, session-owned rows use plain inserts, and most reads
 * return LiveData of the session with its sections.
 */
package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTrainingKotlin
import com.torlano.fizzup.model.core.trainingInstances.MemberSection
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingInstances.MemberTask
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSet
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSetCrossRef
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo

@Dao
interface MemberSessionSequentialSessionDao {
    /**
     * Plain inserts use Room's default ABORT strategy, so a key conflict throws; the returned Long
     * is the new row id.
     */
    @Insert
    fun insertSession(session: MemberSessionSequential):Long

    @Insert
    fun insertMemberSection(memberSection: MemberSection):Long

    @Insert
    fun insertMemberTask(memberTask: MemberTask):Long

    @Insert
    fun insertTrainingAudioSet(trainingAudioSet: TrainingAudioSet):Long

    /**
     * IGNORE makes a conflicting insert return -1 instead of throwing, which the upsert helpers
     * below rely on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTrainingAudioSetCrossRef(trainingAudioSetCrossRef: TrainingAudioSetCrossRef): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTrainingAudio(trainingAudio: TrainingAudio):Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTrainingExercise(trainingExercise: TrainingExercise):Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertExerciseReview(exerciseReview: ExerciseReview):Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTrainingExerciseVideo(trainingExerciseVideo: TrainingExerciseVideo): Long

    @Update
    fun updateTrainingExerciseVideo(trainingExerciseVideo: TrainingExerciseVideo)

    @Update
    fun updateTrainingAudio(trainingAudio: TrainingAudio)

    @Update
    fun updateTrainingExercise(trainingExercise: TrainingExercise)

    @Update
    fun updateExerciseReview(exerciseReview: ExerciseReview)

    @Update
    fun updateTrainingAudioSetCrossRef(trainingAudioSetCrossRef: TrainingAudioSetCrossRef)

    fun upsertTrainingExercise(trainingExercise: TrainingExercise) {
        if(insertTrainingExercise(trainingExercise) == -1L) updateTrainingExercise(trainingExercise)
    }
    fun upsertTrainingExerciseVideo(trainingExerciseVideo: TrainingExerciseVideo) {
        if(insertTrainingExerciseVideo(trainingExerciseVideo) == -1L) updateTrainingExerciseVideo(trainingExerciseVideo)
    }
    fun upsertTrainingAudio(trainingAudio: TrainingAudio) {
        if(insertTrainingAudio(trainingAudio) == -1L) updateTrainingAudio(trainingAudio)
    }

    fun upsertExerciseReview(exerciseReview: ExerciseReview) {
        if(insertExerciseReview(exerciseReview) == -1L) updateExerciseReview(exerciseReview)
    }
    fun upsertTrainingAudioSetCrossRef(trainingAudioSetCrossRef: TrainingAudioSetCrossRef) {
        if(insertTrainingAudioSetCrossRef(trainingAudioSetCrossRef) == -1L) updateTrainingAudioSetCrossRef(trainingAudioSetCrossRef)
    }


    @Transaction
    fun insertSessionInDatabase(session: MemberSessionSequential) {
        // Removes the stored copy of the same session so that saving it again replaces it rather
        // than duplicating it.
        deleteExistingSession(session.workoutNo, session.cycleNo, session.sessionType, session.blockId, session.trainingUniqueId, session.memberId)
        // The id must be set before the next two calls, since exercise reviews and sections copy
        // it as their foreign key.
        session.identifier = insertSession(session).toInt()
        insertSessionTrainingContent(session)
        insertSessionSections(session.memberSections, session.identifier)
    }
    fun insertSessionTrainingContent(session: MemberSessionSequential) {
        for (ex in session.trainingExercises) {
            upsertTrainingExercise(ex)
        }
        // Videos are held as a map of lists; all lists are flattened and upserted, and the map
        // keys are not stored.
        for (video in session.trainingExerciseVideos.values.flatten()) {
            upsertTrainingExerciseVideo(video)
        }
        for (audio in session.trainingAudios) {
            upsertTrainingAudio(audio)
        }
        for (exerciseReview in session.exerciseReviews) {
            exerciseReview.memberSessionSequentialId = session.identifier
            upsertExerciseReview(exerciseReview)
        }
    }
    fun insertSessionSections(sections: List<MemberSection>, sessionId: Int) {
        for (section in sections) {
            section.memberSessionSequentialId = sessionId
            section.identifier = insertMemberSection(section).toInt()
            for (task in section.tasks) {
                task.memberSectionId = section.identifier
                task.identifier = insertMemberTask(task).toInt()
                // Audio sets are parsed only after the task insert, because parsing receives the
                // task's new id.
                for (set in APIParsingTrainingKotlin.parseTrainingAudioSets(task.audiosets, task.identifier)) {
                    set.identifier = insertTrainingAudioSet(set).toInt()
                    // Links each audio id to the set, passing its zero-based position in
                    // trainingAudioIds as the third argument; ids [x, y] give (set, x, 0) and
                    // (set, y, 1).
                    for ((index, audioId) in set.trainingAudioIds.withIndex()) {
                        upsertTrainingAudioSetCrossRef(TrainingAudioSetCrossRef(set.identifier, audioId, index))
                    }
                }

            }
        }
    }

    /**
     * IS instead of = lets null parameters match NULL columns, so sessions with null keys are
     * still found and deleted.
     */
    @Query("DELETE FROM MemberSessionSequential WHERE workout_no IS :workoutNo AND cycle_no IS :cycleNo AND session_type IS :sessionType AND block_id IS :blockId AND training_unique_id IS :trainingUniqueId AND member_id IS :memberId")
    fun deleteExistingSession(workoutNo: Int?, cycleNo: Int?, sessionType: Int?, blockId: Int?, trainingUniqueId: Int?, memberId: Int?)

    @Transaction
    @Query("SELECT * FROM MemberSessionSequential WHERE _id IS :id")
    fun getSessionById(id: Int): LiveData<SessionAndSections>

    @Transaction
    @Query("SELECT * FROM MemberSessionSequential WHERE member_id IS :memberId AND member_coaching_program_id IS :memberCoachingProgramId LIMIT 1")
    fun getProgramMemberSessionOfMember(memberId: Int, memberCoachingProgramId: Int): LiveData<SessionAndSections>

    /**
     * ORDER BY _id DESC LIMIT 1 picks the matching session with the highest _id.
     */
    @Transaction
    @Query("SELECT * FROM MemberSessionSequential WHERE member_coaching_program_id IS :memberCoachingProgramId AND session_type IS :sessionType ORDER BY _id DESC LIMIT 1")
    fun getSessionByResumedMemberCoachingProgramId(memberCoachingProgramId: Int, sessionType: Int): LiveData<SessionAndSections>

    /**
     * Synchronous variant that returns null when no row matches.
     */
    @Transaction
    @Query("SELECT * FROM MemberSessionSequential WHERE training_unique_id IS :uniqueId AND session_type IS :workoutType")
    fun getUniqueSessionById(uniqueId: Long, workoutType: Int): SessionAndSections?

    @Transaction
    @Query("SELECT * FROM MemberSessionSequential WHERE training_unique_id IS :uniqueId AND session_type IS :workoutType")
    fun getUniqueSessionByIdLiveData(uniqueId: Long, workoutType: Int): LiveData<SessionAndSections>

    /**
     * Returns only the session entity, without sections; null is emitted when nothing matches.
     */
    @Transaction
    @Query("SELECT * FROM MemberSessionSequential WHERE member_coaching_program_id IS :memberCoachingProgramId")
    fun getSessionByMemberCoachingProgramId(memberCoachingProgramId: Int): LiveData<MemberSessionSequential?>

    @Transaction
    @Query("SELECT * FROM ExerciseReview")
    fun getAllExerciseReviews(): LiveData<List<ReviewAndDetails>>

    @Query("DELETE FROM ExerciseReview")
    fun removeAllExerciseReview()

    /**
     * sessionType defaults to 0; passing null matches sessions whose session_type is NULL, because
     * of IS.
     */
    @Query("DELETE FROM MemberSessionSequential WHERE session_type IS :sessionType AND member_id IS :memberId")
    fun deleteWorkoutSessionsByMember(memberId: Int?, sessionType: Int? = 0)

    @Query("DELETE FROM MemberSessionSequential WHERE _id IS :id")
    fun deleteSessionsById(id: Int?)

    /**
     * Deletes by the id column, whereas removeTrainingExercisesByIds below matches on _id.
     */
    @Query("DELETE FROM TrainingAudio WHERE id IN (:ids)")
    fun removeTrainingAudiosByIds(ids: List<String>)

    /**
     * Marks the session ready for upload and stores its payload and duration in one
     * statement.
     */
    @Query("UPDATE MemberSessionSequential SET readyForUpload = 1, payload = :payload, duration = :duration WHERE _id = :identifier")
    suspend fun updateWithReadyForUpload(identifier:Int, payload: String?, duration: Int)

    @Query("DELETE FROM TrainingExercise WHERE _id IN (:ids)")
    suspend fun removeTrainingExercisesByIds(ids: List<String>)
}
