/*
 * Parses social JSON payloads into the default Realm: the days and metrics of one calendar month,
 * and the badge categories and badges. Each function opens the default Realm with `use`, so it is
 * closed afterwards, and does all its writes in one `executeTransaction`, which Realm cancels if
 * an exception escapes. Month rows are scoped by identifiers that start with the year-month prefix
 * plus a dash, and rows of that month missing from the payload are deleted. Badge parsing handles
 * categories before badges, because each badge links to categories by looking them up in Realm.
 */
package com.torlano.fizzup.model.apiweb.parsing

import android.text.TextUtils
import com.torlano.fizzup.model.core.user.MonthActivity
import com.torlano.fizzup.model.core.user.MonthMetric
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.model.gamification.BadgeCategory
import com.torlano.fizzup.model.gamification.BadgeCategoryStyle
import com.torlano.utils.DateUtils
import io.realm.Realm
import io.realm.RealmList
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

object APIParsingSocialKt {

    fun parseActivities(content: JSONObject, date: Calendar) = Realm.getDefaultInstance().use {
        it.executeTransaction {
            // Only rows whose identifier begins with this prefix followed by "-" are pruned below,
            // so the other months stay untouched.
            val yearMonth = DateUtils.getYearMonth(date)

            content.optJSONArray("days")?.let { jsonDays ->
                val days = (0 until jsonDays.length()).map { index -> jsonDays.optJSONObject(index) }
                // Removes this month's activities whose identifier equals no day's "date" string,
                // matched exactly. This only happens when "days" is present, so a payload without
                // it leaves the month as it was.
                it.where(MonthActivity::class.java).beginsWith("identifier", "$yearMonth-").findAll().forEach { monthActivity ->
                    val associatedObject = days.firstOrNull { period ->  period.optString("date") == monthActivity.identifier }
                    associatedObject ?: run {
                        monthActivity.deleteFromRealm()
                    }
                }

                // Every day in the payload is written with insertOrUpdate, so a row with the same
                // key is overwritten rather than duplicated.
                days.forEach { jsonPeriod ->
                    val day = MonthActivity().apply {
                        this.identifier = jsonPeriod.optString("date")
                        this.style = jsonPeriod.optString("style")
                    }
                    jsonPeriod.optJSONArray("activities")?.let {
                        // The workout is the "id" of the first activity that has one. It becomes
                        // null when no activity has an id, and it is not set at all when
                        // "activities" is absent.
                        day.workoutId = (0 until it.length()).map { index ->
                            it.optJSONObject(index)
                        }.firstOrNull { jsonActivity ->
                            jsonActivity.has("id")
                        }?.optInt("id")
                    }
                    it.insertOrUpdate(day)
                }
            }

            content.optJSONArray("metrics")?.let { metrics ->
                val newMetricIdentifiers = ArrayList<String>()
                for (i in 0 until metrics.length()) {
                    val jsonMetric = metrics.optJSONObject(i)
                    val metric = MonthMetric().apply {
                        // The identifier comes from the array position, zero-padded to two digits:
                        // i = 3 gives "<yearMonth>-03" and i = 12 gives "<yearMonth>-12". A
                        // metric's identity is therefore its position, and reordering the array
                        // rewrites which row holds which label.
                        this.identifier = yearMonth + "-" + String.format("%02d", i)
                        this.fetchDate = Calendar.getInstance().time
                    }
                    newMetricIdentifiers.add(metric.identifier!!)
                    metric.label = jsonMetric.optString("label")
                    metric.value = jsonMetric.optString("value")
                    // isNull is true for both a missing key and JSON null. Both are stored as a
                    // real null instead of the "null" text that optString would return for
                    // JSONObject.NULL.
                    if (jsonMetric.isNull("progression"))
                        metric.progression = null
                    else
                        metric.progression = jsonMetric.optString("progression")
                    it.insertOrUpdate(metric)
                }
                // Runs after the inserts, so a month that shrinks loses its trailing rows. For
                // example, 5 stored metrics and 3 received leaves -03 and -04 deleted.
                it.where(MonthMetric::class.java).beginsWith("identifier", "$yearMonth-").findAll().forEach { metric ->
                    if (!newMetricIdentifiers.contains(metric.identifier)) {
                        metric.deleteFromRealm()
                    }
                }
            }
        }
    }

    /**
     * Lets Java callers invoke parseBadges as a static method on APIParsingSocialKt.
     */
    @JvmStatic
    fun parseBadges(badgesJson: JSONObject) {
        Realm.getDefaultInstance().use {
            it.executeTransaction {
                badgesJson.optJSONArray("categories")?.let { jsonArray ->
                    val badgeCategoryIdentifiers = ArrayList<Long>()
                    for (index in 0 until jsonArray.length()) {
                        val jsonCategory = jsonArray.optJSONObject(index)
                        badgeCategoryIdentifiers.add(jsonCategory.optLong("identifier"))

                        // Finds or creates the category by identifier, so an existing object, and
                        // the badge links that point to it, survive the update. A missing
                        // "identifier" reads as 0.
                        val badgeCategory = it.where(BadgeCategory::class.java).equalTo("identifier", jsonCategory.optLong("identifier")).findFirst() ?:
                            it.createObject(BadgeCategory::class.java, jsonCategory.optLong("identifier"))
                        badgeCategory.order = jsonCategory.optInt("order")
                        badgeCategory.name = jsonCategory.optString("name")
                        // optString never returns null, so this block always runs. The style is
                        // upper-cased with Locale.US, which avoids locale-specific case rules, and
                        // matched to a BadgeCategoryStyle name. Its ordinal is stored, so
                        // reordering the enum changes the meaning of stored values. Any name that
                        // does not match, including an empty one, falls back to LIST.
                        jsonCategory.optString("style")?.let {style ->
                            badgeCategory.style = try {
                                BadgeCategoryStyle.valueOf(jsonCategory.optString("style").uppercase(Locale.US)).ordinal
                            } catch (iae: IllegalArgumentException) {
                                BadgeCategoryStyle.LIST.ordinal
                            }
                        }
                    }
                    // Deletes every category absent from this payload, but only when "categories"
                    // was sent.
                    it.where(BadgeCategory::class.java).findAll().forEach { category ->
                        if (!badgeCategoryIdentifiers.contains(category.identifier)) {
                            category.deleteFromRealm()
                        }
                    }
                }
                // Badges come after categories so that category_ids resolve against the categories
                // just written.
                badgesJson.optJSONArray("badges")?.let { jsonArray ->
                    val badgeIdentifiers = ArrayList<Long>()
                    for (i in 0 until jsonArray.length()) {
                        val jsonBadge = jsonArray.optJSONObject(i)
                        badgeIdentifiers.add(jsonBadge.optLong("identifier"))
                        val badge = it.where(Badge::class.java).equalTo("identifier", jsonBadge.optLong("identifier")).findFirst() ?:
                            it.createObject(Badge::class.java, jsonBadge.optLong("identifier"))
                        badge.title = jsonBadge.optString("name")
                        badge.order = jsonBadge.optInt("order")
                        badge.description = jsonBadge.optString("description")
                        // The image URL is overwritten only by a non-empty value, so a stored URL
                        // survives a payload without one.
                        if (!TextUtils.isEmpty(jsonBadge.optString("image_url"))) {
                            badge.image_url = jsonBadge.optString("image_url")
                        }
                        badge.occurrences = jsonBadge.optInt("occurrences")

                        // Each id is resolved in Realm, and ids with no matching category are
                        // skipped silently. The whole list is replaced, and when "category_ids" is
                        // absent the previous links are kept.
                        jsonBadge.optJSONArray("category_ids")?.let { jsonCategories ->
                            val categories = RealmList<BadgeCategory>()
                            for (j in 0 until jsonCategories.length()) {
                                val badgeCategory = it.where(BadgeCategory::class.java).equalTo("identifier", jsonCategories.optLong(j)).findFirst()
                                badgeCategory?.let {
                                    categories.add(it)
                                }
                            }
                            badge.categories = categories
                        }
                    }

                    // Deletes stored badges absent from the payload, in the same way as the
                    // category pruning above.
                    it.where(Badge::class.java).findAll().forEach { badge ->
                        if (!badgeIdentifiers.contains(badge.identifier)) {
                            badge.deleteFromRealm()
                        }
                    }
                }
            }
        }
    }
}
