/*
 * Stores audio download tasks in the AudioDownloadTask table, creating the table with CREATE TABLE
 * IF NOT EXISTS at the start of every method. insert writes a whole task keyed by id, replacing
 * any earlier task with that id. getTask and getTasks read rows back through task, and
 * updateDownloadProgress changes only the progress column.
 */
package com.torlano.fizzup.model.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.torlano.core.db.dao.AudioDownloadDao
import com.torlano.core.db.models.AudioDownloadTask
import com.torlano.core.db.models.DownloadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AudioDownloadDao on the table AudioDownloadTask, written by hand like the other DAOs. The table
 * is created on first use, so that databases made before it existed get it too.
 */
class AudioDownloadDao_Impl(db: RoomDatabase) : DaoSupport(db), AudioDownloadDao {

    private fun ensureTable() = sqlite.execSQL(
        "CREATE TABLE IF NOT EXISTS `AudioDownloadTask` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, `title` TEXT NOT NULL, " +
            "`data` TEXT, `file_paths` TEXT, `saves` TEXT, `progress` INTEGER, PRIMARY KEY(`id`))"
    )

    /**
     * Reads columns by name, so the column order of SELECT * does not matter. Nullable text comes
     * back as null and a NULL title as "", while id uses !! since the table declares it NOT NULL.
     * The stored status integer goes back through DownloadStatus.fromValue, the reverse of
     * status.value in insert.
     */
    private fun task(c: Cursor): AudioDownloadTask {
        fun s(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getString(it) }
        val progress = c.getColumnIndexOrThrow("progress")
        return AudioDownloadTask(
            s("id")!!, DownloadStatus.fromValue(c.getInt(c.getColumnIndexOrThrow("status"))), s("title") ?: "",
            s("data"), s("file_paths"), s("saves"), if (c.isNull(progress)) null else c.getInt(progress)
        )
    }

    override fun insert(task: AudioDownloadTask) {
        ensureTable()
        // CONFLICT_REPLACE: a task with an existing id replaces the old row, so calling insert
        // again also rewrites a task.
        insert(AudioDownloadTask.TableName, SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("id", task.id)
            put("status", task.status.value)
            put("title", task.title)
            put("data", task.data)
            put("file_paths", task.filePaths)
            put("saves", task.saves)
            put("progress", task.progress)
        })
    }

    override fun getTask(id: String): AudioDownloadTask? {
        ensureTable()
        return rows("SELECT * FROM `AudioDownloadTask` WHERE `id` = ?", arrayOf(id), ::task).firstOrNull()
    }

    override fun getTasks(status: DownloadStatus): List<AudioDownloadTask> {
        ensureTable()
        // The status is matched by the same integer that insert stored through status.value.
        return rows("SELECT * FROM `AudioDownloadTask` WHERE `status` = ?", arrayOf(status.value), ::task)
    }

    /**
     * Runs on Dispatchers.IO; a null percent stores NULL, and an id with no row updates nothing.
     */
    override suspend fun updateDownloadProgress(workoutId: String, percent: Int?) = withContext(Dispatchers.IO) {
        ensureTable()
        execute("UPDATE `AudioDownloadTask` SET `progress` = ? WHERE `id` = ?", percent, workoutId)
    }
}
