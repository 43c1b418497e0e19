/*
 * Fetches one coaching program's detail from the web API and turns the JSON reply into an ordered
 * list of display items for a program page. getCoachingProgramDetail sends the GET request and
 * screens out transport errors, empty replies and non-object replies before calling
 * parseCoachingProgramDetail. The parser first saves the JSON into Realm as a CoachingProgram
 * inside a transaction and keeps a detached copy, then reads the other fields straight from the
 * JSON. Items are appended in a fixed order: header, about, exercises, body parts, planning,
 * reviews, info and equipment, related links, series and a start button.
 */
package com.torlano.fizzup.model.apiweb.calls

import android.app.Activity
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.parsing.APIParsingPrograms
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.programpage.model.BodyPartData
import com.torlano.fizzup.programpage.model.CoachingProgramData
import com.torlano.fizzup.programpage.model.CoachingProgramDataItem
import com.torlano.fizzup.programpage.model.ProgramDifficulty
import com.torlano.fizzup.programpage.model.ProgramExercise
import com.torlano.fizzup.programpage.model.ProgramSpec
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import org.json.JSONObject
import kotlin.math.min

object APIProgramsKt {

    @JvmStatic
    fun getCoachingProgramDetail(context: Activity, token: AuthentificationToken?, coachingProgramId: Int): APIResponse<CoachingProgramData> {

        // The id is appended to the path without a range check, so a zero or negative id is still
        // sent and any failure comes back through the reply's error.
        val URL = FizzupConstants.APIBaseURL() + "/Coaching_Program/" + coachingProgramId
        val returnContent = FizzupAPIBase.sendAPIRequestToURL(URL, "GET", HashMap<String, Any>(), token)

        // The checks run in order: a request error wins, then a missing body, then a body that is
        // not an object, such as a top-level JSON array.
        returnContent.error?.let{ return APIResponse<CoachingProgramData>(it) }

        val data = returnContent.content ?: return APIResponse<CoachingProgramData>(Error(Error.Type.FizzupErrorUnknown))

        if (data !is JSONObject)
            return APIResponse<CoachingProgramData>(Error(Error.Type.FizzupErrorResponseIsNotJSON))

        return APIResponse(parseCoachingProgramDetail(context, data))
    }

    /**
     * Builds the item list one section at a time, and most sections are skipped when their JSON
     * key is absent or yields no entries.
     */
    private fun parseCoachingProgramDetail(context: Activity, content: JSONObject): CoachingProgramData {

        val cpList = ArrayList<CoachingProgramDataItem>()

        // Stays null when createOrUpdateObjectFromJson returns null, so every header field read
        // from it becomes null and the returned data falls back to an empty CoachingProgram.
        var coachingProgram : CoachingProgram? = null
        Realm.getDefaultInstance().use { realm ->
            RealmUtils.executeTransaction(
                realm,
                Realm.Transaction { transactionRealm ->
                    transactionRealm.createOrUpdateObjectFromJson(CoachingProgram::class.java, content)?.let{
                        // copyFromRealm returns an unmanaged copy, which is why the object can
                        // still be read after use closes the Realm instance.
                        coachingProgram = realm.copyFromRealm(it)
                    }
                }
            )
        }
        val specsList = ArrayList<ProgramSpec>()
        content.optJSONArray("program_workout_types")?.let{
            for (i in 0 until it.length()){
                val pw = it.optJSONObject(i)
                specsList.add(ProgramSpec(pw.optString("name"), pw.optInt("value")))
            }
        }

        // When there is no video object, both the cover and the URL below are null.
        val posterVideo = content.optJSONObject("video")

        // Header
        val name = if (coachingProgram?.name.isNullOrEmpty()) coachingProgram?.fizzup_name else coachingProgram?.name
        // A difficulty name that is not a ProgramDifficulty constant, or a missing or null
        // value, falls back to easy.
        val difficulty = if (!content.isNull("difficulty")) ProgramDifficulty.values().firstOrNull { it.name == content.optString("difficulty") } ?: ProgramDifficulty.easy else ProgramDifficulty.easy
        // The banner text is filled only for play programs and embeds the program name, so it
        // stays null for every other program and when the program is missing.
        val topBanner = if (coachingProgram?.isPlayProgram == true) context.getString(R.string.pp_play_banner_label, coachingProgram?.name) else null
        // Falls back to 5.0 when average_rating is missing or not a number, and nb_weeks falls
        // back to 0 the same way.
        val rating =  content.optDouble("average_rating", 5.0)
        val weekCount = content.optInt("nb_weeks")
        val imageUrl = coachingProgram?.picturePoster
        val posterThumb = posterVideo?.optString("cover")
        val posterVideoUrl = posterVideo?.optString("url")

        val header = CoachingProgramDataItem.Header(
            name,
            specsList,
            difficulty,
            playDescription = topBanner,
            averageRating = rating,
            duration = weekCount,
            picturePoster = imageUrl,
            videoCover = posterThumb,
            videoURL = posterVideoUrl
        )

        // The first flag is true only for a positive member_coaching_program_id, so a missing
        // program or id 0 gives false. The second is true only when more than one started program
        // is counted, for example a count of 2 but not 1.
        Realm.getDefaultInstance().use { realm ->
            header.updateBtn(context, (coachingProgram?.member_coaching_program_id ?: 0L) > 0L, CoachingProgram.countStartedPrograms(realm) > 1L)
        }
        cpList.add(header)

        // About
        if (!content.isNull("subtitle")){
            val aboutText = content.optString("subtitle")
            cpList.add(CoachingProgramDataItem.About(aboutText))
        }

        // Featured exercises are skipped for type T3. A missing type reads as an empty string, so
        // exercises are still shown in that case.
        if (content.optString("type") != "T3") {
            // Exercises
            content.optJSONArray("featured_exercises")?.let {
                val exercises = ArrayList<ProgramExercise>()
                for (i in 0 until it.length()) {
                    val exercise = it.optJSONObject(i)
                    exercises.add(
                        ProgramExercise(
                            exercise.optString("name"),
                            exercise.optString("execution"),
                            exercise.optString("cover"),
                            exercise.optString("video"),
                            exercise.optInt("primary_color"),
                            exercise.optInt("text_primary_color"),
                            exercise.optInt("text_secondary_color"),
                            exercise.optString("type")
                        )
                    )
                }
                // The section title is added only together with a non-empty list, so an empty
                // array adds nothing.
                if (exercises.isNotEmpty()) {
                    cpList.add(CoachingProgramDataItem.SectionTitle(context.getString(R.string.pp_section_exercises)))
                    cpList.add(CoachingProgramDataItem.Exercises(exercises))
                }
            }
        }

        // Body Parts
        content.optJSONObject("body_parts")?.let{ jsBodyParts ->
            jsBodyParts.optJSONArray("parts")?.let {
                val bodyParts = ArrayList<BodyPartData>()
                for (i in 0 until it.length()) {
                    val bodyPart = it.optJSONObject(i)
                    bodyParts.add(BodyPartData(bodyPart.optString("name"), bodyPart.optString("slug")))
                }
                // A body-part block needs at least one part. Its display name comes from the outer
                // body_parts object, not from the parts.
                if (bodyParts.isNotEmpty()) {
                    cpList.add(CoachingProgramDataItem.SectionTitle(context.getString(R.string.pp_muscles_title)))
                    cpList.add(CoachingProgramDataItem.BodyPart(jsBodyParts.optString("name"), bodyParts))
                }
            }
        }

        // Planning
        content.optJSONObject("planning")?.let{
            // This title is added as soon as the planning object exists, even when its inner
            // planning array is missing or empty.
            cpList.add(CoachingProgramDataItem.SectionTitle(context.getString(R.string.pp_section_planning)))
            it.optJSONArray("planning")?.let {
                for (i in 0 until it.length()){
                    val weekPlanning = it.optJSONObject(i)

                    // A week header appears only when the key is present, but that week's days are
                    // added either way, so untitled weeks merge visually into the one before.
                    if (weekPlanning.has("title")) {
                        val weekTitle = weekPlanning.optString("title")
                        cpList.add(CoachingProgramDataItem.Week(weekTitle))
                    }
                    weekPlanning.optJSONArray("days")?.let {
                        for (ii in 0 until it.length()){
                            val dayPlanning = it.optJSONObject(ii)
                            cpList.add(CoachingProgramDataItem.Day(dayPlanning.optString("title"), dayPlanning.optString("duration"), false))
                        }
                    }
                }
            }
        }

        // Reviews
        content.optJSONArray("reviews")?.let{
            // The section title carries the total nb_ratings, while at most three reviews are
            // listed. For example, 5 reviews with nb_ratings 40 gives a title for 40 and three
            // rows.
            if (it.length()>0) {
                cpList.add(CoachingProgramDataItem.ReviewSectionTitle(content.optInt("nb_ratings")))
                for (i in 0 until min(3, it.length())) {
                    val reviews = it.optJSONObject(i)
                    cpList.add(
                        CoachingProgramDataItem.Review(
                            reviews.optString("username"),
                            reviews.optDouble("rating", 5.0).toFloat(),
                            reviews.optString("review")
                        )
                    )
                }
            }
        }

        // Equipment
        val equipments = ArrayList<CoachingProgramDataItem.Equipment>()

        // The info title is added unconditionally. If the equipments key is absent, no equipment
        // row follows it.
        cpList.add(CoachingProgramDataItem.SectionTitle(context.getString(R.string.pp_section_info)))
        content.optJSONArray("equipments")?.let {
            for (i in 0 until it.length()) {
                equipments.add(CoachingProgramDataItem.Equipment(it.optString(i)))
            }
            // An empty array still yields a "no equipment" row. Only a missing array yields
            // nothing.
            if (equipments.isNotEmpty()) {
                cpList.add(
                    CoachingProgramDataItem.MiscTitle(
                        context.getString(R.string.pp_equipment_title),
                        context.getString(R.string.pp_equipment_yes)
                    )
                )
                cpList.addAll(equipments)
            } else {
                cpList.add(
                    CoachingProgramDataItem.MiscTitle(
                        context.getString(R.string.pp_equipment_title),
                        context.getString(R.string.pp_equipment_no)
                    )
                )
            }
        }

        // The shop link needs both a non-null URL and at least one listed item.
        if (!content.isNull("equipments_shop_url") && equipments.isNotEmpty())
            cpList.add(CoachingProgramDataItem.Link(context.getString(R.string.pp_equipment_buy_cta), content.optString("equipments_shop_url")))

        // Related Links
        content.optJSONArray("related_links")?.let{
            for (i in 0 until it.length()) {
                cpList.add(CoachingProgramDataItem.RelatedLink(it.getJSONObject(i).optString("title"), it.getJSONObject(i).optString("url")))
            }
        }

        //series
        val seriesList = APIParsingPrograms.buildCollectionList(context, content.optJSONArray("series"))
        // The series list may be null, and the comparison with true treats null like an empty
        // list.
        if (seriesList?.isNotEmpty() == true){
            cpList.add(CoachingProgramDataItem.SectionTitle(context.getString(R.string.pp_section_series)))
            cpList.add(CoachingProgramDataItem.Collection(seriesList))
        }

        // Button
        if ((coachingProgram?.member_coaching_program_id ?: 0L) == 0L)
            cpList.add(CoachingProgramDataItem.Button(context.getString(R.string.pp_header_cta_start_program)))

        // The returned data pairs the items with the program's cover picture, the detached program
        // or an empty fallback, and the public URL.
        return CoachingProgramData(
            cpList,
            coachingProgram?.pictureCover,
            coachingProgram?:CoachingProgram(),
            content.optString("public_url")
        )
    }
}
