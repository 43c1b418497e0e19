/*
 * Turns a workout summary JSON object into a serializable Workout record. It also writes a value
 * into the local Realm database. Like Program, parse fills defaults key by key. It reads its
 * golden-week figures from the last entry of a badge array. It then opens the default Realm, runs
 * a write transaction and copies workouts_count onto the current FizzMember. Callers therefore
 * need Realm initialised before calling parse with a non-null json.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import com.torlano.fizzup.model.core.user.FizzMember

import com.torlano.utils.DateUtils

import io.realm.Realm

import java.io.Serializable
import java.util.Date

import kotlin.io.use
import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

data class Workout(
    var identifier: Int = 0,
    var date: Date? = null,
    var straightDays : Int = 0,
    var goldenStraightDays : Int = 0,
    var nbGoldenWeeks : Int = 0,
    var straightDaysRequired : Int = 0,
    var workoutsCount : Int = 0,
    var caloriesCount : Int = 0
): Serializable
{
    companion object {

        /**
         * Returns an all-default Workout and skips Realm when json is null.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json : JSONObject?): Workout {
            val p = Workout()

            if (json != null) {
                if (!json.isNull("identifier")) {
                    p.identifier = json.optInt("identifier")
                }
                if (!json.isNull("date")) {
                    p.date = DateUtils.parseDateForJSONSerialization(
                        json.optString("date"),
                        true
                    )
                }
                if (!json.isNull("straight_days")) {
                    p.straightDays = json.optInt("straight_days")
                }
                if (!json.isNull("golden_straight_days")) {
                    p.goldenStraightDays = json.optInt("golden_straight_days")
                }
                if (!json.isNull("golden_rhythm_badges")) {
                    val goldenRhythmBadges = json.optJSONArray("golden_rhythm_badges")

                    if(goldenRhythmBadges != null) {
                        // Only the last badge counts. With three badges, index 2 supplies
                        // nbGoldenWeeks from badge_color and straightDaysRequired from
                        // straight_days_required, and either value defaults to 0.
                        if(goldenRhythmBadges.length() > 0) {
                            // The cast assumes each badge entry is a JSON object.
                            p.nbGoldenWeeks = (goldenRhythmBadges.get(goldenRhythmBadges.length()-1) as JSONObject).optInt("badge_color", 0)
                            p.straightDaysRequired = (goldenRhythmBadges.get(goldenRhythmBadges.length()-1) as JSONObject).optInt("straight_days_required", 0)
                        }
                    }
                }

                if (!json.isNull("workouts_count")) {
                    p.workoutsCount = json.optInt("workouts_count")
                }
                if (!json.isNull("calories_count")) {
                    p.caloriesCount = json.optInt("calories_count")
                }

                // Update realm instance
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        // The default Realm is opened and a transaction runs on every non-null
                        // json, even when workouts_count is absent; use closes the instance
                        // afterwards.
                        val currentMember = FizzMember.getCurrent(it)
                        // The member is updated only when the key was present, so a missing count
                        // never resets lifetimeSavedWorkouts to 0.
                        if (!json.isNull("workouts_count") && currentMember != null) {
                            currentMember.lifetimeSavedWorkouts = p.workoutsCount
                        }
                    }
                }

            }

            return p
        }
    }



}
