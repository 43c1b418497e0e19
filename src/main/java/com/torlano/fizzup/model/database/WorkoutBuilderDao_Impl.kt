/*
 * Maps the workout-builder entities to and from SQLite rows and serves the DAO's inserts, updates,
 * upserts, queries and deletes. Each entity has a pair of private functions: one fills
 * ContentValues for writes, and one reads a cursor row by column name. Upserts run the interface's
 * default method inside db.runInTransaction, so its steps commit or roll back together. Related
 * objects, such as a workout's type or an exercise for a workout exercise, come from a separate
 * lookup per row rather than an SQL join, and each LiveData query hands `live` the tables it
 * reads.
 */
package com.torlano.fizzup.model.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.builder.WBWorkout
import com.torlano.fizzup.model.builder.WBWorkoutAndType
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.WBWorkoutExercise
import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise
import com.torlano.fizzup.model.builder.WBWorkoutType
import java.util.concurrent.Callable

/**
 * Room implementation of WorkoutBuilderDao, written by hand (this build runs no annotation
 * processor) for the WB* tables of FizzupRoomDatabase_Impl.createAllTables. The @Transaction
 * default methods of the DAO run inside a transaction here, as Room runs them.
 */
class WorkoutBuilderDao_Impl(db: RoomDatabase) : DaoSupport(db), WorkoutBuilderDao {

    // region Row mapping

    private fun workoutValues(w: WBWorkout) = ContentValues().apply {
        put("id", w.identifier)
        put("name", w.name)
        put("duration", w.duration)
        put("order", w.order)
        // The type is stored as text via Converters, and workout() reads it back with
        // Converters.fromString and `!!`, so a stored value that does not convert throws a
        // NullPointerException when the row is read.
        put("type", Converters.workoutTypeToString(w.type))
        put("started", w.started)
        put("date", Converters.dateToTimestamp(w.date))
        put("isFavorite", w.isFavorite)
    }

    private fun workout(c: Cursor): WBWorkout {
        // The column index is resolved by name for each field of each row, and
        // getColumnIndexOrThrow throws IllegalArgumentException when the query did not select that
        // column.
        fun i(name: String) = c.getColumnIndexOrThrow(name)
        // The date column is checked with isNull first, because getLong would not return null for
        // a NULL column, so a workout with no date would otherwise get a non-null date.
        return WBWorkout(
            identifier = c.getInt(i("id")),
            name = c.getString(i("name")),
            duration = c.getInt(i("duration")),
            order = c.getInt(i("order")),
            type = Converters.fromString(c.getString(i("type")))!!,
            started = c.getInt(i("started")) != 0,
            date = Converters.fromTimestamp(if (c.isNull(i("date"))) null else c.getLong(i("date"))),
            isFavorite = c.getInt(i("isFavorite")) != 0)
    }

    private fun exerciseValues(e: WBExercise) = ContentValues().apply {
        put(WBExercise.IdentifierColumnName, e.identifier)
        put("name", e.name)
        put(WBExercise.TintColorColumnName, e.tintColor)
        put(WBExercise.TextPrimaryColorColumnName, e.textPrimaryColor)
        put(WBExercise.TextSecondaryColorColumnName, e.textSecondaryColor)
        put(WBExercise.EquipmentNameColumnName, e.equipmentName)
        put(WBExercise.FavoriteColumnName, e.isFavorite)
        put(WBExercise.ExecutionColumnName, e.executionString)
        put(WBExercise.CoverColumnName, e.coverURL)
        put(WBExercise.VideoColumnName, e.videoURL)
    }

    private fun exercise(c: Cursor): WBExercise {
        fun i(name: String) = c.getColumnIndexOrThrow(name)
        return WBExercise(
            identifier = c.getInt(i(WBExercise.IdentifierColumnName)),
            name = c.getString(i("name")),
            tintColor = c.getInt(i(WBExercise.TintColorColumnName)),
            textPrimaryColor = c.getInt(i(WBExercise.TextPrimaryColorColumnName)),
            textSecondaryColor = c.getInt(i(WBExercise.TextSecondaryColorColumnName)),
            equipmentName = c.getString(i(WBExercise.EquipmentNameColumnName)),
            isFavorite = c.getInt(i(WBExercise.FavoriteColumnName)) != 0,
            executionString = c.getString(i(WBExercise.ExecutionColumnName)),
            coverURL = c.getString(i(WBExercise.CoverColumnName)),
            videoURL = c.getString(i(WBExercise.VideoColumnName)))
    }

    private fun typeValues(t: WBWorkoutType) = ContentValues().apply {
        // The slug is stored as the enum constant's name. It is read back with valueOf, which
        // throws IllegalArgumentException for a name that is no longer a Supported constant.
        put(WBWorkoutType.SlugColumnName, t.slug.name)
        put("name", t.name)
        put("info", t.info)
        put("icon", t.icon)
        put("order", t.order)
        put("minExercises", t.minExercises)
        put("maxExercises", t.maxExercises)
        put("lastEdited", t.lastEdited)
    }

    private fun type(c: Cursor): WBWorkoutType {
        fun i(name: String) = c.getColumnIndexOrThrow(name)
        return WBWorkoutType(
            slug = WBWorkoutType.Supported.valueOf(c.getString(i(WBWorkoutType.SlugColumnName))),
            name = c.getString(i("name")),
            info = c.getString(i("info")),
            icon = c.getString(i("icon")),
            order = c.getInt(i("order")),
            minExercises = c.getInt(i("minExercises")),
            maxExercises = c.getInt(i("maxExercises")),
            lastEdited = c.getInt(i("lastEdited")) != 0)
    }

    /**
     * The columns written here cover all four fields that workoutExercise() reads back.
     */
    private fun workoutExerciseValues(e: WBWorkoutExercise) = ContentValues().apply {
        put(WBWorkoutExercise.WorkoutIdColumnName, e.workoutId)
        put(WBWorkoutExercise.ExerciseIdColumnName, e.exerciseId)
        put(WBWorkoutExercise.PositionColumnName, e.position)
        put("identifier", e.identifier)
    }

    private fun workoutExercise(c: Cursor) = WBWorkoutExercise(
        workoutId = c.getInt(c.getColumnIndexOrThrow(WBWorkoutExercise.WorkoutIdColumnName)),
        exerciseId = c.getInt(c.getColumnIndexOrThrow(WBWorkoutExercise.ExerciseIdColumnName)),
        position = c.getInt(c.getColumnIndexOrThrow(WBWorkoutExercise.PositionColumnName)),
        identifier = c.getInt(c.getColumnIndexOrThrow("identifier")))

    /**
     * first() throws NoSuchElementException when no WBExercise row has the referenced id. That
     * failure ends the whole surrounding query, not just this one item.
     */
    private fun withExercise(e: WBWorkoutExercise) =
        WBWorkoutExerciseAndExercise(e, rows("SELECT * FROM WBExercise WHERE id = ?", arrayOf(e.exerciseId), ::exercise).first())

    // endregion

    // region Inserts, updates and upserts

    override fun insertWBWorkout(workout: WBWorkout): Long =
        insert(WBWorkout.TableName, SQLiteDatabase.CONFLICT_IGNORE, workoutValues(workout).withAutoId("id", workout.identifier))

    /**
     * This matches the row by identifier, rewrites every mapped column, and returns the count
     * given by update.
     */
    override fun updateWBWorkout(workout: WBWorkout): Int =
        update(WBWorkout.TableName, workoutValues(workout), "id = ?", workout.identifier)

    /**
     * A Callable is used here because this upsert returns a Boolean. The other upserts return
     * nothing and pass a Runnable.
     */
    override fun upsertWBWorkout(workout: WBWorkout): Boolean =
        db.runInTransaction(Callable { super<WorkoutBuilderDao>.upsertWBWorkout(workout) })

    /**
     * With CONFLICT_IGNORE, an insert whose key already exists leaves the stored row unchanged
     * instead of failing.
     */
    override fun insertWBExercise(exercise: WBExercise): Long =
        insert(WBExercise.TableName, SQLiteDatabase.CONFLICT_IGNORE, exerciseValues(exercise))

    override fun updateWBExercise(exercise: WBExercise) {
        update(WBExercise.TableName, exerciseValues(exercise), "id = ?", exercise.identifier)
    }

    override fun upsertWBExercise(exercise: WBExercise) =
        db.runInTransaction(Runnable { super<WorkoutBuilderDao>.upsertWBExercise(exercise) })

    override fun insertWBWorkoutType(type: WBWorkoutType): Long =
        insert(WBWorkoutType.TableName, SQLiteDatabase.CONFLICT_IGNORE, typeValues(type))

    /**
     * The row is keyed on the slug's enum name, the same text that typeValues writes to the slug
     * column.
     */
    override fun updateWBWorkoutType(type: WBWorkoutType) {
        update(WBWorkoutType.TableName, typeValues(type), "slug = ?", type.slug.name)
    }

    override fun upsertWBWorkoutType(type: WBWorkoutType) =
        db.runInTransaction(Runnable { super<WorkoutBuilderDao>.upsertWBWorkoutType(type) })

    override fun upsertWBWorkoutTypes(types: List<WBWorkoutType>) =
        db.runInTransaction(Runnable { super<WorkoutBuilderDao>.upsertWBWorkoutTypes(types) })

    override fun insertWBWorkoutExercise(workoutExercise: WBWorkoutExercise): Long =
        insert(WBWorkoutExercise.TableName, SQLiteDatabase.CONFLICT_IGNORE, workoutExerciseValues(workoutExercise))

    override fun updateWBWorkoutExercise(workoutExercise: WBWorkoutExercise) {
        // The row is matched on the triple of workout id, exercise id and position, so the same
        // exercise can appear at several positions in one workout. The identifier column is not
        // part of the match.
        update(WBWorkoutExercise.TableName, workoutExerciseValues(workoutExercise),
            "workout_id = ? AND exercise_id = ? AND position = ?", workoutExercise.workoutId, workoutExercise.exerciseId, workoutExercise.position)
    }

    override fun upsertWBWorkoutExercise(workoutExercise: WBWorkoutExercise) =
        db.runInTransaction(Runnable { super<WorkoutBuilderDao>.upsertWBWorkoutExercise(workoutExercise) })

    // endregion

    // region Queries

    override fun getCustomWorkoutList(): LiveData<List<WBWorkoutAndType>> =
        live(arrayOf(WBWorkoutType.TableName, WBWorkout.TableName)) {
            // Each workout costs one extra query to find its type, so N workouts run N+1 queries.
            // A workout whose type has no WBWorkoutType row gets a null type rather than being
            // dropped.
            rows("SELECT * FROM WBWorkout", emptyArray<Any?>(), ::workout).map { w ->
                WBWorkoutAndType(w, rows("SELECT * FROM WBWorkoutType WHERE slug = ?", arrayOf(w.type.name), ::type).firstOrNull())
            }
        }

    override fun getWBWorkoutSession(sessionId: Int): LiveData<WBWorkoutAndWorkoutExercises> =
        live(arrayOf(WBWorkoutExercise.TableName, WBExercise.TableName, WBWorkout.TableName)) {
            // When no workout has this id, the emitted value is null. The exercises follow table
            // order, because the query has no ORDER BY. WorkoutExercisePositionComparator can sort
            // them by position.
            rows("SELECT * FROM WBWorkout WHERE id = ?", arrayOf(sessionId), ::workout).firstOrNull()?.let { w ->
                WBWorkoutAndWorkoutExercises(w, getWBWorkoutExercises(w.identifier).map(::withExercise))
            }
        }

    /**
     * This returns a plain list read on the calling thread, not LiveData. The two live queries
     * above reuse it.
     */
    override fun getWBWorkoutExercises(sessionId: Int): List<WBWorkoutExercise> =
        rows("SELECT * FROM WBWorkoutExercise WHERE workout_id = ?", arrayOf(sessionId), ::workoutExercise)

    override fun getWBWorkoutExercisesAndExercises(sessionId: Int): LiveData<List<WBWorkoutExerciseAndExercise>> =
        live(arrayOf(WBExercise.TableName, WBWorkoutExercise.TableName)) {
            getWBWorkoutExercises(sessionId).map(::withExercise)
        }

    /**
     * inList makes one placeholder per id. For ids [4, 7, 9], three placeholders are bound to 4, 7
     * and 9 in that order.
     */
    override fun getWBExercises(ids: List<Int>): List<WBExercise> =
        rows("SELECT * FROM WBExercise WHERE id IN (${inList(ids.size)})", ids.toTypedArray(), ::exercise)

    // endregion

    // region Deletes

    override fun deleteWBWorkoutExercisesWithWBWorkoutId(id: Int) =
        execute("DELETE FROM WBWorkoutExercise WHERE workout_id = ?", id)

    /**
     * The arguments must follow placeholder order: the workout id binds the first `?`, and the
     * spread ids fill the IN list after it.
     */
    override fun deleteWBWorkoutExercisesWithIds(wbWorkoutId: Int, ids: List<Int>) =
        execute("DELETE FROM WBWorkoutExercise WHERE workout_id = ? AND exercise_id IN (${inList(ids.size)})", wbWorkoutId, *ids.toTypedArray())

    override fun deleteWBWorkoutExercisesWithExerciseIds(ids: List<Int>) =
        execute("DELETE FROM WBWorkoutExercise WHERE exercise_id IN (${inList(ids.size)})", *ids.toTypedArray())

    /**
     * This statement removes only the WBWorkout row. deleteWBWorkoutExercisesWithWBWorkoutId is a
     * separate call that removes the workout's exercise rows.
     */
    override fun deleteWBCustomWorkout(customWorkoutId: Int) = execute("DELETE FROM WBWorkout WHERE id = ?", customWorkoutId)

    /**
     * There is no WHERE clause, so every row of the table is deleted.
     */
    override fun removeAllWBWorkouts() = execute("DELETE FROM WBWorkout")

    override fun removeAllWBExercises() = execute("DELETE FROM WBExercise")

    // endregion
}
