/*
 * Realm-stored record of one day's activity, keyed by an identifier that holds the day as
 * yyyy-MM-dd text, with the workout and style recorded that day.
 */
package com.torlano.fizzup.model.core.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Calendar

open class MonthActivity: RealmObject() {

    @PrimaryKey
    var identifier: String? = null
    var workoutId: Int? = null
    var style: String? = null

    /**
     * The date is parsed from identifier, which must be non-null and in that form.
     */
    val date: Calendar
        get() {
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val myDate = formatter.parse(identifier!!)
            // The parsed text has no time part, so the Calendar is at midnight in the device's
            // default time zone.
            val calendar = Calendar.getInstance()
            calendar.time = myDate!!
            return calendar
        }
}
