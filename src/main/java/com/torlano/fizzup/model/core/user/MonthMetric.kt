/*
 * Realm-stored monthly metric keyed by identifier, keeping its label, value and progression as
 * text plus the date it was fetched.
 */
package com.torlano.fizzup.model.core.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class MonthMetric : RealmObject() {
    @PrimaryKey
    var identifier: String? = null
    var label: String? = null
    var value: String? = null
    var progression: String? = null
    var fetchDate: Date? = null
}
