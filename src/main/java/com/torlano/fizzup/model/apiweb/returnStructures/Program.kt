/*
 * Maps a web API JSON object onto a serializable Program record. The companion parse method starts
 * from a Program whose constructor defaults stand for "not supplied" and overwrites a field only
 * when its key exists and is not JSON null. Dates go through DateUtils, the status is looked up by
 * ordinal, and the Facebook and Instagram URLs are read from nested objects.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import com.torlano.utils.DateUtils
import com.torlano.utils.FizzupTypes

import java.io.Serializable
import java.util.Date

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

/**
 * All properties are mutable with defaults, so parse can build an empty instance first and fill it
 * one key at a time.
 */
data class Program(
    var identifier: Long = 0,
    var coachingProgramId: Int = 0,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var status : FizzupTypes.FizzupStatus? = null,
    var avgProgression : Float = 0.0f,
    var healthProgression : Float = 0.0f,
    var totalCalories : Int = 0,
    var totalDuration : Int = 0,
    var completion : Int = 0,
    var facebookPictureUrl : String? = null,
    var facebookShareUrl : String? = null,
    var instagramPictureUrl : String? = null,
    var reportBackgroundUrl : String? = null
): Serializable
{
    companion object {

        /**
         * Returns a Program with default values when json is null; otherwise any absent or null
         * key leaves the matching default in place.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json : JSONObject?): Program {
            val p = Program()

            if (json != null) {

                if (!json.isNull("identifier")) {
                    // The number is read as an Int and only then widened to Long.
                    p.identifier = json.optInt("identifier").toLong()
                }

                if (!json.isNull("coaching_program_id")) {
                    p.coachingProgramId = json.optInt("coaching_program_id")
                }
                if (!json.isNull("start_date")) {
                    // The second argument is passed as true for both start and end dates, so the
                    // two are parsed the same way.
                    p.startDate = DateUtils.parseDateForJSONSerialization(
                        json.optString("start_date"),
                        true
                    )
                }
                if (!json.isNull("end_date")) {
                    p.endDate = DateUtils.parseDateForJSONSerialization(
                        json.optString("end_date"),
                        true
                    )
                }
                if (!json.isNull("status")) {
                    // The value is an ordinal into FizzupStatus.values(): 0 picks the first
                    // constant, 2 the third, and any number outside that range throws.
                    p.status = FizzupTypes.FizzupStatus.values()[json.optInt("status")]
                }
                if (!json.isNull("avg_progression")) {
                    // org.json returns NaN from optDouble when the value is not numeric, so NaN
                    // can reach this Float.
                    p.avgProgression = json.optDouble("avg_progression").toFloat()
                }
                if (!json.isNull("health_progression")) {
                    p.healthProgression = json.optDouble("health_progression").toFloat()
                }
                if (!json.isNull("total_calories")) {
                    p.totalCalories = json.optInt("total_calories")
                }
                if (!json.isNull("total_duration")) {
                    p.totalDuration = json.optInt("total_duration")
                }
                if (!json.isNull("completion")) {
                    p.completion = json.optInt("completion")
                }
                // The JSON key background_url fills reportBackgroundUrl.
                if (!json.isNull("background_url")) {
                    p.reportBackgroundUrl = json.optString("background_url")
                }


                if(!json.isNull("facebook")) {
                    val fbObj = json.optJSONObject("facebook")
                    // optJSONObject returns null when facebook is not an object, and that leaves
                    // both Facebook URLs unset.
                    if(fbObj != null) {
                        if(!fbObj.isNull("picture")) {
                            p.facebookPictureUrl = fbObj.optString("picture")
                        }
                    }
                    if(fbObj != null && !fbObj.isNull("share_url")) {
                        p.facebookShareUrl = fbObj.optString("share_url")
                    }

                }
                // No isNull check is needed here because optJSONObject already yields null for a
                // missing, null or non-object instagram value.
                val instaObj = json.optJSONObject("instagram")
                if (instaObj!= null) {
                    if(!instaObj.isNull("picture")) {
                        p.instagramPictureUrl = instaObj.optString("picture")
                    }

                }

            }

            return p
        }
    }


}
