package com.torlano.fizzup.model.core.chat

import androidx.sqlite.db.SupportSQLiteDatabase
import com.torlano.fizzup.utils.ChatUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A private chat message as stored in the table PrivateMessage of the Room database.
 */
data class FizzupChatMessage(
    var identifier: Int = 0,
    var toUser: String = "",
    var fromUser: String = "",
    var content: String = "",
    var date: String? = null,
    var fromArchiveRequest: Boolean = false
) {
    fun setDate(date: Date) {
        this.date = SimpleDateFormat(ChatUtils.DATE_FORMAT, Locale.US).format(date)
    }

    /** Keeps the message in the table, once (the archive may send it again). */
    fun insertInDatabase(database: SupportSQLiteDatabase) = database.execSQL(
        "INSERT INTO $TableName (to_user, from_user, content, date, from_archive_request) SELECT ?, ?, ?, ?, ? " +
            "WHERE NOT EXISTS (SELECT 1 FROM $TableName WHERE to_user = ? AND from_user = ? AND content = ? AND date = ?)",
        arrayOf<Any?>(toUser, fromUser, content, date, if (fromArchiveRequest) 1 else 0, toUser, fromUser, content, date))

    companion object {
        const val TableName = "PrivateMessage"
    }
}
