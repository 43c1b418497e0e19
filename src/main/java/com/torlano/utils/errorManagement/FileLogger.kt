/*
 * Appends plain-text log lines to files under android_logs in the app's private files directory.
 * The single instance comes from SingletonHolder and keeps the Context first passed to it. Each
 * write resolves its target file again, named after the current UTC time.
 */
package com.torlano.utils.errorManagement

import android.content.Context

import com.torlano.utils.DateUtils
import com.torlano.utils.download.SingletonHolder

import java.io.File
import java.util.Date

class FileLogger private constructor(val context: Context) {

    companion object: SingletonHolder<FileLogger, Context>(::FileLogger)

    private fun getLogFile(context: Context): File {
        val folder = File(context.filesDir, "android_logs")
        if (!folder.exists()) {
            folder.mkdir()
        }
        /**
         * The file name is the formatted current time, so whether consecutive writes share a file
         * depends on that format's precision.
         */
        val timeStamp = DateUtils.formatDateForJSONSerialization(Date(), "UTC", false)
        return File(folder, "/$timeStamp")
    }

    fun addMessage(category: String, message: String?, extra: Map<String, String>?) {
        // A null message drops the whole entry, extras included, whereas addErrorMessage always
        // writes its line.
        if (message != null) {
            val logFile = getLogFile(context)
            logFile.appendText("${DateUtils.getISO8601FormatDate(Date())}" + " : " + category + " - " + message + "\n")
            if (extra != null) {
                // A newline follows the extras line, so the next entry starts on its own line.
                logFile.appendText("${DateUtils.getISO8601FormatDate(Date())}" + " : " + "\t" + extra.toString() + "\n")
            }
        }
    }

    fun addErrorMessage(error: Error, extra: Map<String, Any>?) {
        val logFile = getLogFile(context)
        logFile.appendText("${DateUtils.getISO8601FormatDate(Date())}" + " : " + error.level + " - " + error.debugMessage + "\n")
        if (extra != null) {
            logFile.appendText("${DateUtils.getISO8601FormatDate(Date())}" + " : " + "\t" + extra.toString() + "\n")
        }
    }
}
