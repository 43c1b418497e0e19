/*
 * Maps a training audio entry (id, spoken text, file and type) between Gson JSON and the SQLite
 * table TrainingAudio. insertInDatabase and updateInDatabase both write through toContentValues.
 * Reading goes the other way: the companion queries ALL_COLUMNS and turns each cursor row into an
 * object with fromCursor. Reading only works while the query projection and fromCursor agree on
 * the order of ALL_COLUMNS.
 */
package com.torlano.fizzup.model.core.trainingModels

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

class TrainingAudio : FizzupSynchronizedObject, Serializable {

    companion object {
        //SQLITE
        const val TableName = "TrainingAudio"
        const val TRAINING_AUDIO_ID_TAG = "id"
        const val IdentifierColumnName = "id"
        const val TextColumnName = "text"
        const val FileColumnName = "file"
        const val TypeColumnName = "type"

        /**
         * Order matters: fromCursor reads by position in this list, so id is column 0, text 1,
         * file 2 and type 3 in any query that projects ALL_COLUMNS.
         */
        private val ALL_COLUMNS = listOf<String>(
            IdentifierColumnName, TextColumnName, FileColumnName, TypeColumnName
        )

        // SQLITE related functions
        @JvmStatic
        fun deleteInDatabaseWithAudioSetIds(listAudioSetIds: ArrayList<String>, db: SupportSQLiteDatabase) {
            // Runs one DELETE per entry, each matching the id column exactly; an empty list
            // deletes nothing.
            for (i in listAudioSetIds.indices) {
                db.delete(TrainingAudio.TableName, "${IdentifierColumnName} = ?", arrayOf(listAudioSetIds[i]))
            }
        }

        @JvmStatic
        fun getWithAudioSetIds(db: SupportSQLiteDatabase, audioSetIds: Collection<String>): List<TrainingAudio> {
            // One placeholder is joined per id, so three ids give "id IN (?,?,?)", with the ids
            // bound as arguments rather than placed in the SQL text.
            val query = SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS.toTypedArray())
                .selection(
                    "$IdentifierColumnName IN (" + TextUtils.join(",", Collections.nCopies(audioSetIds.size, "?")) + ")",
                    audioSetIds.toTypedArray()
                )
                .create()
            val cursor = db.query(query)
            val list = performQueryToFetchList(cursor)
            cursor.close()
            return list
        }

        private fun fromCursor(c: Cursor): TrainingAudio {
            val trainingAudio = TrainingAudio()
            // Indexes are looked up in ALL_COLUMNS, so this is correct only for cursors from a
            // query whose projection is ALL_COLUMNS in that same order.
            trainingAudio.id = c.getString(ALL_COLUMNS.indexOf(IdentifierColumnName))
            trainingAudio.textToSpeech = c.getString(ALL_COLUMNS.indexOf(TextColumnName))
            trainingAudio.url = c.getString(ALL_COLUMNS.indexOf(FileColumnName))
            trainingAudio.type = c.getString(ALL_COLUMNS.indexOf(TypeColumnName))
            return trainingAudio
        }

        private fun performQueryToFetchList(cursor: Cursor): ArrayList<TrainingAudio> {
            val list = ArrayList<TrainingAudio>()
            // For an empty cursor, isAfterLast is already true here, so the loop never runs and an
            // empty list is returned; the cursor is closed before returning.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val trainingAudio = fromCursor(cursor)
                list.add(trainingAudio)
                cursor.moveToNext()
            }
            cursor.close()
            return list
        }
    }

    //Variables
    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("text")
    @Expose
    var textToSpeech: String = ""

    @SerializedName("file")
    @Expose
    var url: String = ""

    @SerializedName("type")
    @Expose
    var type: String = ""

    // SQLITE related functions
    override fun getTable(): String = TableName

    override fun getAllColumns(): List<String> = ALL_COLUMNS

    override fun insertInDatabase(db: SupportSQLiteDatabase): Boolean {
        // CONFLICT_REPLACE replaces an existing row with the same key instead of failing; insert
        // returns -1 on error, which gives false.
        val rowId = db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, this.toContentValues())
        return rowId > 0
    }

    override fun updateInDatabase(db: SupportSQLiteDatabase?): Boolean {
        if (db == null) return false
        // Conflict algorithm 0 is SQLiteDatabase.CONFLICT_NONE; the row is matched by id, so false
        // means no row had this id.
        val rows = db.update(TableName, 0, this.toContentValues(), "$IdentifierColumnName = ?", arrayOf(this.id))
        return rows > 0
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()

        values.put(IdentifierColumnName, id)
        values.put(TextColumnName, textToSpeech)
        values.put(FileColumnName, this.url)
        values.put(TypeColumnName, this.type)
        return values
    }

}
