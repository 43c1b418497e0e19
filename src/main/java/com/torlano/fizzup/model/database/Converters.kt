/*
 * Room type converters that store JSON objects as text, Download status and type enums as their
 * ordinals, dates as millisecond timestamps and supported workout types as their names. Each pair
 * maps a value to its column form and back.
 */
package com.torlano.fizzup.model.database

import androidx.room.TypeConverter
import com.torlano.fizzup.model.builder.WBWorkoutType
import com.torlano.fizzup.model.download.Download
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

object Converters {

    @TypeConverter
    @JvmStatic
    fun fromJSONToString(json: JSONObject?): String {
        // A null object is stored as an empty string rather than as null.
        return json?.toString() ?: ""
    }

    @TypeConverter
    @JvmStatic
    fun fromStringToJSON(string: String?): JSONObject? {
        // Text that is not a valid JSON object reads back as null instead of throwing.
        return string?.let {
            try {
                JSONObject(it)
            } catch(e: JSONException) {
                null
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromStatusToInt(status: Download.Status): Int {
        // Storage uses the ordinal, so reordering or inserting Status constants changes the
        // meaning of rows already stored.
        return status.ordinal
    }

    @TypeConverter
    @JvmStatic
    fun fromIntToStatus(ordinalValue: Int): Download.Status {
        // An integer outside the constant range throws instead of returning a default.
        return Download.Status.values()[ordinalValue]
    }

    @TypeConverter
    @JvmStatic
    fun fromTypeToInt(type: Download.Type): Int {
        return type.ordinal
    }

    @TypeConverter
    @JvmStatic
    fun fromIntToType(ordinalValue: Int): Download.Type {
        return Download.Type.values()[ordinalValue]
    }

    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: Long?): Date? {
        // The value is milliseconds since the epoch, which is the same unit dateToTimestamp
        // writes.
        return value?.let { Date(it) }
    }

    @TypeConverter
    @JvmStatic
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time?.toLong()
    }

    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): WBWorkoutType.Supported? {
        return value?.let {
            try {
                // Lookup is by exact constant name, so renaming a constant makes stored rows read
                // back as null.
                WBWorkoutType.Supported.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    @TypeConverter
    @JvmStatic
    fun workoutTypeToString(type: WBWorkoutType.Supported?): String? {
        return type?.name
    }
}
