/*
 * Converts between Date values and the strings the web API exchanges, and formats durations and
 * dates for display. Every formatter comes from the private format helper, which builds a new
 * SimpleDateFormat with the US locale on each call, so no instance is shared between threads and
 * digits stay ASCII. Date-time strings use UTC, while day-only strings use the device zone.
 * Parsing tries the date-time, the 'T' and the day pattern in turn. Day comparisons go through
 * roundToDay, which truncates to local midnight.
 */
package com.torlano.utils

import android.content.Context
import android.text.format.DateFormat
import com.torlano.fizzup.R
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date formats of the web API ("yyyy-MM-dd HH:mm:ss" in UTC, "yyyy-MM-dd" for days) and the
 * durations and dates shown on screen.
 */
object DateUtils {

    private const val JSON_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private const val JSON_DAY_FORMAT = "yyyy-MM-dd"

    /**
     * Defaults to the device zone; callers that exchange date-times with the API pass UTC
     * explicitly.
     */
    private fun format(pattern: String, timeZone: TimeZone = TimeZone.getDefault()) =
        SimpleDateFormat(pattern, Locale.US).apply { this.timeZone = timeZone }

    @JvmStatic
    fun dateFormatterForJSONSerialization(): SimpleDateFormat = format(JSON_FORMAT, TimeZone.getTimeZone("UTC"))

    @JvmStatic
    fun dateFormatterForJSONSerializationWithT(): SimpleDateFormat = format("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"))

    /**
     * Unlike the other two JSON formatters, this one keeps the device zone, so a day is written as
     * the user sees it locally.
     */
    @JvmStatic
    fun dateFormatterForJSONSerializationWithoutHours(): SimpleDateFormat = format(JSON_DAY_FORMAT)

    /** withHours: the UTC date and time; otherwise the local day only (birthdays, expiry days). */
    @JvmStatic
    fun formatDateForJSONSerialization(date: Date?, withHours: Boolean): String =
        formatDateForJSONSerialization(date, if (withHours) "UTC" else TimeZone.getDefault().id, withHours)

    /**
     * A null date gives an empty string. An unknown zone id falls back to GMT, as
     * TimeZone.getTimeZone does.
     */
    @JvmStatic
    fun formatDateForJSONSerialization(date: Date?, timeZone: String, withHours: Boolean): String =
        date?.let { format(if (withHours) JSON_FORMAT else JSON_DAY_FORMAT, TimeZone.getTimeZone(timeZone)).format(it) } ?: ""

    /** isUTC: a UTC date and time; otherwise a local day (a full date-time is read as well). */
    @JvmStatic
    fun parseDateForJSONSerialization(date: String?, isUTC: Boolean): Date? {
        if (date.isNullOrEmpty()) return null
        val zone = if (isUTC) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
        // Patterns are tried in this order and the first that parses wins. Only ParseException is
        // swallowed, and when none matches the result is null.
        for (pattern in listOf(JSON_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", JSON_DAY_FORMAT)) {
            try {
                return format(pattern, zone).parse(date)
            } catch (e: ParseException) {
            }
        }
        return null
    }

    @JvmStatic
    fun getISO8601FormatDate(date: Date): String = format("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date)

    @JvmStatic
    fun getTimeForHttpHeader(): String = format("EEE, dd MMM yyyy HH:mm:ss 'GMT'", TimeZone.getTimeZone("GMT")).format(Date())

    /**
     * Shifts the instant by the device zone's offset at that moment: with a +2 h offset the result
     * is two hours earlier.
     */
    @JvmStatic
    fun convertDateToUtc(date: Date): Date = Date(date.time - TimeZone.getDefault().getOffset(date.time))

    @JvmStatic
    fun roundToDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * Both sides are truncated to local midnight, so any time on the current local day counts;
     * null is never today.
     */
    @JvmStatic
    fun isDateToday(date: Date?): Boolean = date != null && roundToDay(date) == roundToDay(Date())

    /** Calendar days from first to second (negative when second is earlier). */
    @JvmStatic
    fun getDaysBetweenDates(first: Date?, second: Date?): Int {
        if (first == null || second == null) return 0
        val from = roundToDay(first).time
        val to = roundToDay(second).time
        // Dividing the millisecond gap by one day and rounding absorbs 23- or 25-hour days around
        // daylight-saving changes: a 25-hour gap gives 25/24 ≈ 1.04, rounded to 1.
        return Math.round((to - from) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    @JvmStatic
    fun getYearMonth(calendar: Calendar): String = format("yyyy-MM").format(calendar.time)

    @JvmStatic
    fun getShortDate(date: Date?): String = date?.let { SimpleDateFormat("dd/MM", Locale.getDefault()).format(it) } ?: ""

    /** Today, tomorrow or yesterday in words, else the name of the weekday. */
    @JvmStatic
    fun convertDateToRelativeDayOfTheWeek(context: Context, date: Date?): String {
        if (date == null) return ""
        // The gap is measured from now to the date, so a date one local day ahead gives 1 and
        // reads as tomorrow. Beyond ±1 the weekday name is capitalised in the device locale.
        return when (getDaysBetweenDates(Date(), date)) {
            0 -> context.getString(R.string.today)
            1 -> context.getString(R.string.tomorrow)
            -1 -> context.getString(R.string.yesterday)
            else -> SimpleDateFormat("EEEE", Locale.getDefault()).format(date).replaceFirstChar { it.uppercase() }
        }
    }

    @JvmStatic
    fun getFormatedBirthday(date: Date?): String =
        date?.let { java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(it) } ?: ""

    /** A birthday as sign-in providers give it ("MM/dd/yyyy"), shown like getFormatedBirthday. */
    @JvmStatic
    fun formatForRegister(birthday: String?): String {
        if (birthday.isNullOrEmpty()) return ""
        return try {
            // Any unparseable input gives an empty string rather than an exception.
            getFormatedBirthday(SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(birthday))
        } catch (e: ParseException) {
            ""
        }
    }

    @JvmStatic
    fun getTimeWithAppropriateFormat(context: Context?, time: LocalTime): String {
        // Without a context the 24-hour pattern is used.
        val is24 = context == null || DateFormat.is24HourFormat(context)
        return time.format(DateTimeFormatter.ofPattern(if (is24) "HH:mm" else "h:mm a", Locale.getDefault()))
    }

    /** "m:ss", or "h:mm:ss" when displayHours and an hour or more. */
    @JvmStatic
    fun formatSeconds(seconds: Int, displayHours: Boolean): String {
        val h = seconds / 3600
        // Example: 3725 s with displayHours gives 1 h, 125 s left, so 2 min and 5 s, "1:02:05".
        // Without displayHours the minutes run past 60, giving "62:05".
        return if (displayHours && h > 0) String.format(Locale.US, "%d:%02d:%02d", h, seconds % 3600 / 60, seconds % 60)
        else String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    /** Player time: "h:mm:ss" from an hour on, else "mm:ss". */
    @JvmStatic
    fun formatHours(seconds: Number): String {
        val s = seconds.toLong()
        // 59 gives "00:59" and 3600 gives "1:00:00"; toLong drops the fraction of a non-integer
        // Number.
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** "1h05" from an hour on, else "35min". */
    @JvmStatic
    fun formatHoursShort(seconds: Number): String {
        val minutes = seconds.toLong() / 60
        // Leftover seconds are truncated: 3900 is 65 min and gives "1h05", 2100 gives "35min", 59
        // gives "0min".
        return if (minutes >= 60) String.format(Locale.US, "%dh%02d", minutes / 60, minutes % 60) else "${minutes}min"
    }

    /** Countdown "mm:ss". */
    @JvmStatic
    fun getTimerFromMillis(millis: Long): String {
        // Adding 999 before dividing rounds up, so 1001 ms left shows "00:02" and only 0 ms shows
        // "00:00".
        val s = (millis + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** A duration as "1 h 05 min" (or "1:05" when short), "12 min" under an hour. */
    @JvmStatic
    fun getTimerFromMillisHour(context: Context, millis: Number, short: Boolean): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis.toLong())
        // toMinutes truncates, so 3,599,999 ms is still 59 min and takes this branch. 3,900,000 ms
        // is 65 min and gives "1:05" when short.
        if (minutes < 60) return context.getString(R.string.date_min, minutes.toInt())
        return if (short) String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60)
        else context.getString(R.string.date_hour, (minutes / 60).toInt()) + " " + String.format(Locale.US, "%02d min", minutes % 60)
    }

    @JvmStatic
    fun getHumanReadableTime(context: Context, seconds: Number, displayHours: Boolean, useAbbr: Boolean): String {
        var s = seconds.toLong()
        val parts = mutableListOf<String>()
        // Hours are split off only when displayHours is set; otherwise 3725 s yields 62 minutes
        // and 5 seconds.
        if (displayHours && s >= 3600) {
            parts.add(context.getString(R.string.date_hour, (s / 3600).toInt())); s %= 3600
        }
        if (s >= 60) parts.add(context.getString(if (useAbbr) R.string.date_min else R.string.date_minutes, (s / 60).toInt()))
        // Zero seconds are left out unless nothing else was added, so 120 s shows only minutes
        // while 0 s still shows a seconds part.
        if (s % 60 != 0L || parts.isEmpty()) parts.add(context.getString(R.string.date_sec, (s % 60).toInt()))
        return parts.joinToString(" ")
    }

    /**
     * Math.round rounds halves up: 90 s gives 2 and 89 s gives 1.
     */
    @JvmStatic
    fun getRoundedMinutesFromSeconds(seconds: Number): Int = Math.round(seconds.toDouble() / 60).toInt()
}
