/*
 * Implements the session DAO by hand on top of DaoSupport's insert, update, execute, rows and live
 * helpers. Writes are one row per call: sessions, sections, tasks and audio sets abort on a key
 * clash. Audio, exercises, videos, reviews and cross references are ignored when already present
 * and changed through their matching update methods. Reads start from a session row and build
 * SessionAndSections by walking its sections, tasks, exercises, audio sets and reviews, with one
 * query per item. The LiveData reads hand live the tables they draw on.
 */
package com.torlano.fizzup.model.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import com.torlano.fizzup.model.core.trainingInstances.MemberSection
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingInstances.MemberTask
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSet
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSetCrossRef
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo
import java.util.concurrent.Callable

/**
 * Room implementation of MemberSessionSequentialSessionDao, written by hand (this build runs no
 * annotation processor) for the tables that FizzupRoomDatabase_Impl.createAllTables creates. The
 * DAO's own default methods (upserts, insertSessionInDatabase) are inherited from the interface, the
 * @Transaction one run in a transaction, as Room generates it.
 * Relations are loaded the way Room does for @Relation: one query per level, inside the
 * transaction of the parent query.
 */
class MemberSessionSequentialSessionDao_Impl(db: RoomDatabase) : DaoSupport(db), MemberSessionSequentialSessionDao {

    // region Inserts and updates

    override fun insertSessionInDatabase(session: MemberSessionSequential) = db.runInTransaction(Runnable { super.insertSessionInDatabase(session) })

    /**
     * A session clashing on a key makes this insert fail (CONFLICT_ABORT) instead of replacing the
     * stored session.
     */
    override fun insertSession(session: MemberSessionSequential): Long =
        insert(MemberSessionSequential.TableName, SQLiteDatabase.CONFLICT_ABORT,
            session.toContentValues().withAutoId(MemberSessionSequential.IdentifierColumnName, session.identifier).apply {
                // The entity's columns that its own toContentValues leaves out, which deleteExistingSession matches on
                put(MemberSessionSequential.WorkoutNoColumnName, session.workoutNo)
                put(MemberSessionSequential.CycleNoColumnName, session.cycleNo)
            })

    /**
     * Same abort-on-clash rule as the session insert, here for sections and, below, for tasks.
     */
    override fun insertMemberSection(memberSection: MemberSection): Long =
        insert(MemberSection.TableName, SQLiteDatabase.CONFLICT_ABORT,
            memberSection.toContentValues().withAutoId(MemberSection.IdentifierColumnName, memberSection.identifier))

    override fun insertMemberTask(memberTask: MemberTask): Long =
        insert(MemberTask.TableName, SQLiteDatabase.CONFLICT_ABORT,
            memberTask.toContentValues().withAutoId(MemberTask.IdentifierColumnName, memberTask.identifier))

    /**
     * The audio set's four columns are listed here instead of coming from a toContentValues of the
     * entity.
     */
    override fun insertTrainingAudioSet(trainingAudioSet: TrainingAudioSet): Long =
        insert(TrainingAudioSet.TableName, SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
            put(TrainingAudioSet.IdentifierColumnName, trainingAudioSet.identifier)
            put(TrainingAudioSet.TimestampColumnName, trainingAudioSet.timestamp)
            put(TrainingAudioSet.TypeColumnName, trainingAudioSet.type)
            put(TrainingAudioSet.MemberTaskIDColumnName, trainingAudioSet.memberTaskId)
        }.withAutoId(TrainingAudioSet.IdentifierColumnName, trainingAudioSet.identifier))

    /**
     * Shared by insert and update so both write the same three columns, including the order later
     * used to sort the audio of a set.
     */
    private fun crossRefValues(ref: TrainingAudioSetCrossRef) = ContentValues().apply {
        put(TrainingAudioSetCrossRef.TrainingAudioSetIDColumnName, ref.trainingAudioSetId)
        put(TrainingAudioSetCrossRef.TrainingAudioIDColumnName, ref.trainingAudioId)
        put(TrainingAudioSetCrossRef.OrderColumnName, ref.order)
    }

    /**
     * CONFLICT_IGNORE leaves an existing row untouched, so a changed order only reaches the table
     * through updateTrainingAudioSetCrossRef.
     */
    override fun insertTrainingAudioSetCrossRef(trainingAudioSetCrossRef: TrainingAudioSetCrossRef): Long =
        insert(TrainingAudioSetCrossRef.TableName, SQLiteDatabase.CONFLICT_IGNORE, crossRefValues(trainingAudioSetCrossRef))

    override fun updateTrainingAudioSetCrossRef(trainingAudioSetCrossRef: TrainingAudioSetCrossRef) {
        // Matched on the pair of set id and audio id, which together pick one link; the pair is
        // rewritten with its own values, so only the order can change.
        update(TrainingAudioSetCrossRef.TableName, crossRefValues(trainingAudioSetCrossRef),
            "${TrainingAudioSetCrossRef.TrainingAudioSetIDColumnName} = ? AND ${TrainingAudioSetCrossRef.TrainingAudioIDColumnName} = ?",
            trainingAudioSetCrossRef.trainingAudioSetId, trainingAudioSetCrossRef.trainingAudioId)
    }

    /**
     * Ignored when the audio already exists, which then keeps its old values until
     * updateTrainingAudio runs.
     */
    override fun insertTrainingAudio(trainingAudio: TrainingAudio): Long =
        insert(TrainingAudio.TableName, SQLiteDatabase.CONFLICT_IGNORE, trainingAudio.toContentValues())

    override fun updateTrainingAudio(trainingAudio: TrainingAudio) {
        update(TrainingAudio.TableName, trainingAudio.toContentValues(), "${TrainingAudio.IdentifierColumnName} = ?", trainingAudio.id)
    }

    override fun insertTrainingExercise(trainingExercise: TrainingExercise): Long =
        insert(TrainingExercise.TableName, SQLiteDatabase.CONFLICT_IGNORE, trainingExercise.toContentValues())

    override fun updateTrainingExercise(trainingExercise: TrainingExercise) {
        update(TrainingExercise.TableName, trainingExercise.toContentValues(), "_id = ?", trainingExercise.identifier)
    }

    override fun insertTrainingExerciseVideo(trainingExerciseVideo: TrainingExerciseVideo): Long =
        insert(TrainingExerciseVideo.TableName, SQLiteDatabase.CONFLICT_IGNORE, trainingExerciseVideo.toContentValues())

    override fun updateTrainingExerciseVideo(trainingExerciseVideo: TrainingExerciseVideo) {
        update(TrainingExerciseVideo.TableName, trainingExerciseVideo.toContentValues(), "_id = ?", trainingExerciseVideo.identifier)
    }

    /**
     * The Boolean values come back through getInt != 0 in reviewFromCursor, and these columns must
     * stay in step with what reviewFromCursor reads.
     */
    private fun reviewValues(review: ExerciseReview) = ContentValues().apply {
        put(ExerciseReview.IdentifierColumnName, review.id)
        put(ExerciseReview.ReviewedColumnName, review.isReviewed)
        put(ExerciseReview.ReviewDateColumnName, review.reviewDate)
        put(ExerciseReview.VideoSetIdColumnName, review.videoSetId)
        put(ExerciseReview.IsPremiumColumnName, review.isPremium)
        put(ExerciseReview.MemberSequentialSessionIDColumnName, review.memberSessionSequentialId)
        put(ExerciseReview.TintColorColumnName, review.tintColor)
        put(ExerciseReview.VideoUrlColumnName, review.videoUrl)
        put(ExerciseReview.CoverUrlColumnName, review.coverUrl)
        put(ExerciseReview.IsStreamingColumName, review.isStreaming)
        put(ExerciseReview.NameColumnName, review.name)
    }

    /**
     * Ignored when a review with the same key exists; updateExerciseReview overwrites it.
     */
    override fun insertExerciseReview(exerciseReview: ExerciseReview): Long =
        insert(ExerciseReview.TableName, SQLiteDatabase.CONFLICT_IGNORE, reviewValues(exerciseReview))

    override fun updateExerciseReview(exerciseReview: ExerciseReview) {
        update(ExerciseReview.TableName, reviewValues(exerciseReview), "${ExerciseReview.IdentifierColumnName} = ?", exerciseReview.id)
    }

    // endregion

    // region Deletes

    override fun deleteExistingSession(workoutNo: Int?, cycleNo: Int?, sessionType: Int?, blockId: Int?, trainingUniqueId: Int?, memberId: Int?) =
        execute("DELETE FROM MemberSessionSequential WHERE workout_no IS ? AND cycle_no IS ? AND session_type IS ? AND block_id IS ? AND training_unique_id IS ? AND member_id IS ?",
            workoutNo, cycleNo, sessionType, blockId, trainingUniqueId, memberId)

    /**
     * Deletes every review of every session, not only those of one session.
     */
    override fun removeAllExerciseReview() = execute("DELETE FROM ExerciseReview")

    /**
     * IS instead of = lets a null argument match rows where the column is NULL; with =, a NULL
     * would match nothing.
     */
    override fun deleteWorkoutSessionsByMember(memberId: Int?, sessionType: Int?) =
        execute("DELETE FROM MemberSessionSequential WHERE session_type IS ? AND member_id IS ?", sessionType, memberId)

    override fun deleteSessionsById(id: Int?) = execute("DELETE FROM MemberSessionSequential WHERE _id IS ?", id)

    /**
     * Each id is passed as its own bound argument in the IN list that inList builds.
     */
    override fun removeTrainingAudiosByIds(ids: List<String>) =
        execute("DELETE FROM TrainingAudio WHERE id IN (${inList(ids.size)})", *ids.toTypedArray())

    override suspend fun updateWithReadyForUpload(identifier: Int, payload: String?, duration: Int) {
        // CoroutinesRoom.execute with inTransaction true runs the update inside a Room transaction
        // off the calling thread and suspends until it ends; readyForUpload is set to 1 together
        // with the payload and duration.
        CoroutinesRoom.execute(db, true, Callable {
            execute("UPDATE MemberSessionSequential SET readyForUpload = 1, payload = ?, duration = ? WHERE _id = ?", payload, duration, identifier)
        })
    }

    override suspend fun removeTrainingExercisesByIds(ids: List<String>) {
        CoroutinesRoom.execute(db, true, Callable {
            execute("DELETE FROM TrainingExercise WHERE _id IN (${inList(ids.size)})", *ids.toTypedArray())
        })
    }

    // endregion

    // region Queries

    private val sessionColumns = MemberSessionSequential().allColumns.joinToString(",") { "`$it`" }

    /**
     * where is pasted after WHERE, so callers can append ORDER BY and LIMIT to it, as the LiveData
     * queries below do; the columns are the entity's allColumns in backticks.
     */
    private fun sessions(where: String, vararg args: Any?): List<MemberSessionSequential> =
        rows("SELECT $sessionColumns FROM MemberSessionSequential WHERE $where", args) { MemberSessionSequential.fromCursor(it) }

    /**
     * Every table that a full session load reads, handed to live by the SessionAndSections
     * queries.
     */
    private val sessionTables = arrayOf("MemberSessionSequential", "MemberSection", "MemberTask", "TrainingExercise",
        "TrainingExercisePhoto", "TrainingExerciseVideo", "TrainingAudioSet", "TrainingAudioSetCrossRef", "TrainingAudio", "ExerciseReview")

    /**
     * tint_color is the only column read with a null check, so a NULL there stays null, while a
     * NULL in an integer flag reads as false.
     */
    private fun reviewFromCursor(c: Cursor): ExerciseReview {
        fun i(name: String) = c.getColumnIndexOrThrow(name)
        return ExerciseReview(
            c.getInt(i(ExerciseReview.IdentifierColumnName)),
            c.getInt(i(ExerciseReview.ReviewedColumnName)) != 0,
            c.getString(i(ExerciseReview.ReviewDateColumnName)),
            c.getInt(i(ExerciseReview.VideoSetIdColumnName)),
            c.getInt(i(ExerciseReview.IsPremiumColumnName)) != 0,
            c.getInt(i(ExerciseReview.MemberSequentialSessionIDColumnName)),
            if (c.isNull(i(ExerciseReview.TintColorColumnName))) null else c.getInt(i(ExerciseReview.TintColorColumnName)),
            c.getString(i(ExerciseReview.VideoUrlColumnName)),
            c.getString(i(ExerciseReview.CoverUrlColumnName)),
            c.getInt(i(ExerciseReview.IsStreamingColumName)) != 0,
            c.getString(i(ExerciseReview.NameColumnName)))
    }

    /**
     * where is appended directly after the table name, so it must start with a space, as in "
     * WHERE ...", or be empty to load every review. Each review then costs two more queries: one
     * for its exercise by review.id and one for its video set.
     */
    private fun reviews(where: String, vararg args: Any?): List<ReviewAndDetails> =
        rows("SELECT * FROM ExerciseReview$where", args, ::reviewFromCursor).map { review ->
            ReviewAndDetails(review, TrainingExercise.get(sqlite, review.id.toLong()),
                TrainingExerciseVideo.getWithVideoSetId(sqlite, review.videoSetId.toLong()))
        }

    /** Audio sets of a task, each with its cross references and their audio. */
    private fun audioSets(taskId: Int): List<TrainingAudioSetAndCrossRef> =
        rows("SELECT _id, timestamp, type, memberTaskId FROM TrainingAudioSet WHERE memberTaskId = ?", arrayOf(taskId)) { c ->
            TrainingAudioSet(c.getInt(0), c.getInt(1), c.getString(2), c.getInt(3))
        }.map { set ->
            val refs = rows("SELECT trainingAudioSetId, trainingAudioId, trainingAudioOrder FROM TrainingAudioSetCrossRef WHERE trainingAudioSetId = ?",
                arrayOf(set.identifier)) { r -> TrainingAudioSetCrossRef(r.getInt(0), r.getString(1), r.getInt(2)) }
                .mapNotNull { ref ->
                    TrainingAudio.getWithAudioSetIds(sqlite, listOf(ref.trainingAudioId)).firstOrNull()
                        ?.let { TrainingAudioSetCrossRefAndTrainingAudio(ref, it) }
                }
            // Filled only from references whose audio was found, in the order the cross-reference
            // query returned them. A reference with no TrainingAudio row is dropped by mapNotNull,
            // so its id is missing here too.
            set.trainingAudioIds = refs.map { it.trainingAudioSetCrossRef.trainingAudioId }
            TrainingAudioSetAndCrossRef(set, refs)
        }

    private fun withSections(session: MemberSessionSequential): SessionAndSections {
        // Each section's tasks become TasksAndExercise; a task with no exercise gets empty photo
        // and video lists but still gets its audio sets.
        val sections = MemberSection.get(sqlite, session.identifier.toLong()).map { section ->
            SectionAndTasks(section, section.tasks.map { task ->
                val exercise = task.trainingExercise
                TasksAndExercise(task, exercise, exercise?.arrayPhotos ?: emptyList(),
                    exercise?.arrayVideos ?: emptyList(), audioSets(task.identifier))
            })
        }
        // The session's reviews are those whose memberSequentialSessionId column equals the
        // session's identifier.
        return SessionAndSections(session, sections,
            reviews(" WHERE ${ExerciseReview.MemberSequentialSessionIDColumnName} = ?", session.identifier))
    }

    /**
     * Only the first matching session is expanded; the result is null when no row matches.
     */
    private fun sessionAndSections(where: String, vararg args: Any?): SessionAndSections? =
        sessions(where, *args).firstOrNull()?.let { withSections(it) }

    override fun getSessionById(id: Int): LiveData<SessionAndSections> =
        live(sessionTables) { sessionAndSections("_id IS ?", id) }

    /**
     * LIMIT 1 travels inside where, after the conditions.
     */
    override fun getProgramMemberSessionOfMember(memberId: Int, memberCoachingProgramId: Int): LiveData<SessionAndSections> =
        live(sessionTables) { sessionAndSections("member_id IS ? AND member_coaching_program_id IS ? LIMIT 1", memberId, memberCoachingProgramId) }

    /**
     * ORDER BY _id DESC with LIMIT 1 picks the session with the highest _id for that program and
     * type.
     */
    override fun getSessionByResumedMemberCoachingProgramId(memberCoachingProgramId: Int, sessionType: Int): LiveData<SessionAndSections> =
        live(sessionTables) { sessionAndSections("member_coaching_program_id IS ? AND session_type IS ? ORDER BY _id DESC LIMIT 1", memberCoachingProgramId, sessionType) }

    /**
     * The direct form of the query below: runInTransaction runs all the nested queries in one
     * transaction and returns the result, blocking the calling thread.
     */
    override fun getUniqueSessionById(uniqueId: Long, workoutType: Int): SessionAndSections? =
        db.runInTransaction(Callable { sessionAndSections("training_unique_id IS ? AND session_type IS ?", uniqueId, workoutType) })

    override fun getUniqueSessionByIdLiveData(uniqueId: Long, workoutType: Int): LiveData<SessionAndSections> =
        live(sessionTables) { sessionAndSections("training_unique_id IS ? AND session_type IS ?", uniqueId, workoutType) }

    /**
     * Only the session row is read, so only its table is passed to live.
     */
    override fun getSessionByMemberCoachingProgramId(memberCoachingProgramId: Int): LiveData<MemberSessionSequential?> =
        live(arrayOf("MemberSessionSequential")) { sessions("member_coaching_program_id IS ?", memberCoachingProgramId).firstOrNull() }

    /**
     * The three tables that reviews reads from, for every review with no filter.
     */
    override fun getAllExerciseReviews(): LiveData<List<ReviewAndDetails>> =
        live(arrayOf("ExerciseReview", "TrainingExercise", "TrainingExerciseVideo")) { reviews("") }

    // endregion
}
