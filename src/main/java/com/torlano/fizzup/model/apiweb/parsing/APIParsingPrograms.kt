/*
 * Turns server JSON about coaching programs, workouts and program presentation pages into app
 * objects. The program parsers write through Realm with createOrUpdateObjectFromJson, so they must
 * run inside an open write transaction: parseCoachingProgramsAndCategories opens one around
 * parsePrograms, which calls parseSingleCoachingProgram for each entry, while parseProgram and
 * parseGetProgramsList open their own and return detached copies. parseGetWorkoutResponse and
 * parseProgramPage build plain objects without Realm. parseProgramPage is a dispatcher on each
 * element's type and uses buildCollectionList, buildPlanning and getMaybeItemTitle for the
 * COLLECTION and PLANNING kinds.
 */
package com.torlano.fizzup.model.apiweb.parsing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import com.torlano.fizzup.controller.adapter.ExerciseDetails
import com.torlano.fizzup.controller.adapter.SectionDetails
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem
import com.torlano.fizzup.model.core.ProgramPresentationContent
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.download.SocialShare
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.workouts.WorkoutDetails
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.fizzup.utils.dashboard.ProgramPlanning
import com.torlano.fizzup.utils.dashboard.ProgramPlanningWorkout
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.utils.realm.SyncableRealmObject
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import io.realm.Realm
import io.realm.exceptions.RealmException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object APIParsingPrograms {


    /**
     * Returns null when the response is not a JSONObject, and an empty list when it has no
     * "programs" array. Otherwise it returns the program identifiers in server order, collected
     * while the programs are written inside the transaction.
     */
    @Throws(RealmException::class)
    fun parseCoachingProgramsAndCategories(response: Any, isRecommended: Boolean): MutableList<Int>? {
        if (response is JSONObject) {
            val orderedIds: MutableList<Int> = mutableListOf()
            RealmUtils.executeTransaction(Realm.Transaction { realm ->
                val programsJSON = response.optJSONArray("programs")
                if (programsJSON != null)
                    orderedIds.addAll(parsePrograms(realm, programsJSON, isRecommended))
            })
            return orderedIds
        } else
            return null
    }

    /**
     * Parses every entry of the array in one pass, keeping index order, and must be called inside
     * a write transaction on the given realm. A malformed entry makes getJSONObject throw, which
     * ends the loop before either cleanup call runs.
     */
    @Throws(JSONException::class)
    fun parsePrograms(realm: Realm, programsArrayJSON: JSONArray, isDashboardRelated: Boolean): ArrayList<Int> {
        val programs: ArrayList<SyncableRealmObject> = arrayListOf()
        val orderedIds: ArrayList<Int> = arrayListOf()
        val programsCount = programsArrayJSON.length()
        for (i in 0 until programsCount) {
            val programJSON = programsArrayJSON.getJSONObject(i)
            val programParsed = parseSingleCoachingProgram(realm, programJSON)
            // For dashboard lists the array position becomes the display rank, so the third
            // program in the array gets orderDashboardRecommended = 2.
            if (isDashboardRelated)
                programParsed.orderDashboardRecommended = i
            programs.add(programParsed)
            orderedIds.add(programParsed.identifier)
        }
        // The full list of parsed programs goes to one of two cleanup paths:
        // RealmUtils.cleanUnsyncedItems for the general catalogue, or
        // CoachingProgram.resetUnsyncedRecommendedOrder for dashboard recommendations. Each parsed
        // program has isSynced already set to true by parseSingleCoachingProgram.
        if (!isDashboardRelated) {
            RealmUtils.cleanUnsyncedItems(realm, CoachingProgram::class.java, programs)
        } else {
            CoachingProgram.resetUnsyncedRecommendedOrder(realm, programs)
        }
        return orderedIds
    }

    /**
     * Opens its own Realm and transaction and returns a detached copy, so the result stays usable
     * after the Realm is closed. If parsing throws, the transaction is cancelled and the instance is
     * closed.
     */
    @Throws(JSONException::class)
    fun parseProgram(programJSON: JSONObject): CoachingProgram {
        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()
            val program = realm.copyFromRealm(parseSingleCoachingProgram(realm, programJSON))
            realm.commitTransaction()
            return program
        } finally {
            // A successful commit leaves isInTransaction false, so the cancel only happens on the
            // failure path, before the instance is closed.
            if (realm.isInTransaction) realm.cancelTransaction()
            realm.close()
        }
    }

    /**
     * Realm's createOrUpdateObjectFromJson inserts the program or updates the stored one with the
     * same primary key, so the caller must already be in a write transaction. The code then
     * adjusts fields that need defaults or special handling, links categories and marks the object
     * as synced.
     */
    @Throws(JSONException::class)
    fun parseSingleCoachingProgram(realm: Realm, programJSON: JSONObject): CoachingProgram {
        val program = realm.createOrUpdateObjectFromJson(CoachingProgram::class.java, programJSON)
        // A color of 0 means the JSON gave no value or gave 0. In either case a fixed default is
        // put in before the ViewUtils.getColor pass further down.
        if (program.primary_color == 0)
            program.primary_color = Color.parseColor("#0957FF")
        if (program.secondary_color == 0)
            program.secondary_color = Color.parseColor("#3DB9FE")
        if (program.text_primary_color == 0)
            program.text_primary_color = Color.parseColor("#FFFFFF")
        if (program.text_secondary_color == 0)
            program.text_secondary_color = Color.parseColor("#FFFFFF")
        val programPage = programJSON.optJSONArray("page")
        // The page is kept as the raw text of the JSON array, the same form that parseProgramPage
        // later reads back with JSONArray(pageJSON). An empty or missing array leaves the stored
        // page untouched.
        if (programPage != null && programPage.length() > 0) {
            program.page = programPage.toString()
        }
        // isNull is true for both a missing key and an explicit JSON null, and in either case the
        // badge is stored as an empty string.
        if (programJSON.isNull("badge")) {
            program.badge = ""
        }
        if (!programJSON.has("order")) {
            program.order = programJSON.optInt("order")
        }
        // Only the two background colors go through ViewUtils.getColor, and this happens after the
        // defaults above. The text colors are kept as parsed.
        program.primary_color = ViewUtils.getColor(program.primary_color)
        program.secondary_color = ViewUtils.getColor(program.secondary_color)

        val catIds = programJSON.optJSONArray("category_ids")

        // Associate categories linked to program, which should already be in Realm
        if (catIds != null && catIds.length() > 0) {
            val nbCatsLinked = catIds.length()
            for (i in 0 until nbCatsLinked) {
                val category = RealmUtils.findWithId(realm, CoachingProgramCategory::class.java, catIds.getInt(i))
                if (category != null && !program.categories.contains(category)) { // Check in database already linked category
                    program.categories.add(category)
                }
            }
        }
        // A present, non-null fizzup_id is handed to the String overload of setFizzup_id.
        if (!programJSON.isNull("fizzup_id") && programJSON.optString("fizzup_id") != null) {
            program.setFizzup_id(programJSON.optString("fizzup_id"))
        } else if (programJSON.optInt("fizzup_id") != 0) {
            program.setFizzup_id(programJSON.optInt("fizzup_id"))
        }
        // optLong gives 0 when the key is absent, so this field is overwritten on every parse.
        program.member_coaching_program_id = programJSON.optLong("member_coaching_program_id")
        if (!programJSON.isNull("workout_title")) {
            program.workout_title = programJSON.optString("workout_title")
        }
        if (!programJSON.isNull("workout_duration")) {
            program.workout_duration = programJSON.optString("workout_duration")
        }
        if (!programJSON.isNull("workout_poster")) {
            program.workout_poster = programJSON.optString("workout_poster")
        }

        if (!programJSON.isNull("next_workout_date_planned")) {
            program.next_workout_date_planned = programJSON.optString("next_workout_date_planned")
        }

        if (!programJSON.isNull("next_workout_datetime_available")) {
            program.next_workout_datetime_available = programJSON.optString("next_workout_datetime_available")
        }

        // Marks the object as seen in the current sync, which is what the cleanup paths in
        // parsePrograms receive.
        program.isSynced = true
        return program
    }

    /**
     * All entries are written in a single transaction on a default Realm instance, which `use`
     * closes afterwards. Only the member-program branch fills the returned list, and each of its
     * entries is a detached copy that stays readable after the close. With memberPrograms false
     * the programs are stored in Realm but the returned list is empty.
     */
    fun parseGetProgramsList(programsArrayJSON: JSONArray, memberPrograms: Boolean): List<MemberCoachingProgram> {

        val memberProgramsObjectsList: MutableList<MemberCoachingProgram> = mutableListOf()

        val programsObjectsList: MutableList<CoachingProgram> = mutableListOf()

        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { transactionRealm ->
                for (i in 0 until programsArrayJSON.length()) {
                    val programJSON = programsArrayJSON.getJSONObject(i)
                    if (memberPrograms) {
                        memberProgramsObjectsList.add(transactionRealm.copyFromRealm(transactionRealm.createOrUpdateObjectFromJson(MemberCoachingProgram::class.java, programJSON)))
                    } else {
                        programsObjectsList.add(parseSingleCoachingProgram(transactionRealm, programJSON))
                    }
                }
            }
        }

        return memberProgramsObjectsList
    }


    @Throws(JSONException::class)
    fun parseGetWorkoutResponse(workoutDetailsJsonObject: JSONObject): WorkoutDetails {
        // Each share field falls back to an empty string when its "facebook" or "instagram" block
        // is missing or null, so the SocialShare objects are always built.
        val facebookPicture: String = if (workoutDetailsJsonObject.isNull("facebook")) "" else workoutDetailsJsonObject.optJSONObject("facebook").optString("picture")
        val facebookShareUrl: String = if (workoutDetailsJsonObject.isNull("facebook")) "" else workoutDetailsJsonObject.optJSONObject("facebook").optString("share_url")
        val facebookShareObj = SocialShare(facebookPicture, facebookShareUrl)

        val instagramPicture: String = if (workoutDetailsJsonObject.isNull("instagram")) "" else workoutDetailsJsonObject.optJSONObject("instagram").optString("picture")
        val instagramShareUrl: String = if (workoutDetailsJsonObject.isNull("instagram")) "" else workoutDetailsJsonObject.optJSONObject("instagram").optString("share_url")
        val instagramShareObj = SocialShare(instagramPicture, instagramShareUrl)

        val id = workoutDetailsJsonObject.optInt("id")
        val name = workoutDetailsJsonObject.optString("name")
        val cycle = workoutDetailsJsonObject.optString("cycle")
        val description = workoutDetailsJsonObject.optString("description")
        // A missing "done" counts as done, because the default is true.
        val isDone = workoutDetailsJsonObject.optBoolean("done", true)
        val calories = workoutDetailsJsonObject.optInt("calories")
        val pictureUrl = workoutDetailsJsonObject.optString("picture_url")
        val duration = workoutDetailsJsonObject.optString("duration")

        val sections = ArrayList<SectionDetails>()
        // The sections list is passed in while still empty and is filled afterwards by the loop
        // below. A response with a null or missing "sections" therefore yields a workout with no
        // sections.
        val workoutObj = WorkoutDetails(id, name, cycle, description, isDone, calories, pictureUrl, duration, facebookShareObj, instagramShareObj, sections)

        // Check if response contain sections
        if (workoutDetailsJsonObject.isNull("sections"))
            return workoutObj

        val jArraySections = workoutDetailsJsonObject.optJSONArray("sections")
        if (jArraySections != null) {
            for (i in 0 until jArraySections.length()) {
                val jObjectSectionDetails = jArraySections.getJSONObject(i)
                val sectionDuration = jObjectSectionDetails.optString("duration")
                val sectionTitle = jObjectSectionDetails.optString("label")
                // A subtitle is kept as a Kotlin null, not an empty string, when the JSON value is
                // null or missing. Access defaults to true when "has_access" is missing.
                val sectionSubTitle = if (jObjectSectionDetails.isNull("subtitle")) null else jObjectSectionDetails.optString("subtitle")
                val sectionHasAccess = jObjectSectionDetails.optBoolean("has_access", true)

                // Saving all exercises for a section
                val exercises = ArrayList<ExerciseDetails>()

                // Only a section typed "warmup" counts as not exercising. A missing type reads as
                // "" and so counts as exercising.
                val sectionIsExercising = jObjectSectionDetails.optString("type") != "warmup"

                val sectionDetailsObj = SectionDetails(sectionDuration, sectionTitle, sectionSubTitle, sectionHasAccess, exercises, sectionIsExercising)

                // Every section is added, with or without exercises
                sections.add(sectionDetailsObj)

                // Control if current section has exercises
                if (!jObjectSectionDetails.isNull("exercises")) {
                    val jArrayExercises = jObjectSectionDetails.optJSONArray("exercises")
                    if (jArrayExercises != null) {
                        for (j in 0 until jArrayExercises.length()) {
                            val jObjectExerciseDetails = jArrayExercises.getJSONObject(j)
                            val exerciseName = jObjectExerciseDetails.optString("name")

                            val exerciseImageUrl = jObjectExerciseDetails.optString("file_thumbnail")
                            val exerciseWeights = jObjectExerciseDetails.optString("equipment_weight")

                            // Every parsed exercise is built with false as its last argument. The
                            // equipment weight is kept as a string exactly as sent.
                            val exerciseDetailsObj = ExerciseDetails(exerciseName, exerciseImageUrl, exerciseWeights, false)

                            // Adding exercise's details to sub-section
                            sectionDetailsObj.exercises.add(exerciseDetailsObj)
                        }
                    }
                }
            }
        }
        return workoutObj
    }

    /**
     * Reads the page array produced by parseSingleCoachingProgram and returns the items in display
     * order. One JSON element can give zero, one or several items: header rows come from
     * getMaybeItemTitle and QUOTES entries are expanded. A JSONException at any point stops the
     * parse and is reported with the page text, and the items built up to then are still returned.
     */
    fun parseProgramPage(activity: Activity, pageJSON: String): MutableList<ProgramPresentationContent> {
        val result = mutableListOf<ProgramPresentationContent>()
        try {
            val programObjectJSONArray = JSONArray(pageJSON)

            for (programObjectNb in 0 until programObjectJSONArray.length()) {
                val elementJSONObject = programObjectJSONArray.getJSONObject(programObjectNb)

                // An element with no "type" is treated as a SECTION.
                var elementType = ProgramPresentationContent.ProgramPresentationType.SECTION
                var elementObject = ProgramPresentationContent()
                if (!elementJSONObject.isNull("type")) {
                    val elementTypeString = elementJSONObject.optString("type")
                    if (elementTypeString != null)
                        try {
                            // The type string is upper-cased before the enum lookup, so
                            // "media_image" matches MEDIA_IMAGE. An unknown value such as "banner"
                            // is logged and the whole element is dropped.
                            elementType = ProgramPresentationContent.ProgramPresentationType.valueOf(elementTypeString.uppercase(Locale.US))
                        } catch (e: IllegalArgumentException) {
                            Log.e(ProgramPresentationActivity::class.java.simpleName, "Unsupported program element: $elementTypeString")
                            continue
                        }
                }
                elementObject.type = elementType

                // Image and cover elements are dropped when they have no picture. Other types
                // simply carry no picture URL.
                if (!elementJSONObject.isNull("picture_url")) {
                    elementObject.pictureUrl = elementJSONObject.optString("picture_url")
                } else if (elementType == ProgramPresentationContent.ProgramPresentationType.MEDIA_IMAGE)
                    continue
                else if ( elementType == ProgramPresentationContent.ProgramPresentationType.MEDIA_COVER)
                    continue

                // An empty or missing description drops a COACH_ADVICE element. Other types
                // continue without one.
                if (elementJSONObject.isNull("description") || elementJSONObject.optString("description").count() <= 0) {
                    if (elementType == ProgramPresentationContent.ProgramPresentationType.COACH_ADVICE)
                        continue
                } else {
                    elementObject.description = elementJSONObject.optString("description")
                }

                    if (!elementJSONObject.isNull("title")) {
                        elementObject.title = elementJSONObject.optString("title")
                    }

                    // "name" is read after "title", so when both are present the name wins.
                    if (!elementJSONObject.isNull("name")) {
                        elementObject.title = elementJSONObject.optString("name")
                    }
                    if (!elementJSONObject.isNull("subtitle")) {
                        elementObject.setSubTitle(elementJSONObject.optString("subtitle"))
                    }
                    if (!elementJSONObject.isNull("background_primary_color")) {
                        elementObject.setIsPrimaryColor(elementJSONObject.optBoolean("background_primary_color"))
                    }
                    if (!elementJSONObject.isNull("background_secondary_color")) {
                        elementObject.setIsSecondaryColor(elementJSONObject.optBoolean("background_secondary_color"))
                    }
                    if (!elementJSONObject.isNull("avatar_url")) {
                        elementObject.avatarUrl = elementJSONObject.optString("avatar_url")
                    }
                    if (!elementJSONObject.isNull("video_url")) {
                        elementObject.movieUrl = elementJSONObject.optString("video_url")
                    }
                    // nb_notes is read here, before the type-specific branches, because the RATING
                    // check below relies on it.
                    if (!elementJSONObject.isNull("nb_notes")) {
                        elementObject.nbNotes = elementJSONObject.optInt("nb_notes")
                    }
                    if (!elementJSONObject.isNull("avg_note")) {
                        elementObject.avgNote = elementJSONObject.optDouble("avg_note").toFloat()
                    }
                    if (!elementJSONObject.isNull("recommended")) {
                        elementObject.recommended = elementJSONObject.optInt("recommended")
                    }
                    if (!elementJSONObject.isNull("sticky")) {
                        elementObject.isSticky = elementJSONObject.optBoolean("sticky")
                    }
                    // Each picto is kept even if its type cannot be parsed. That failure is only
                    // logged, and the picto keeps whatever type it had by default.
                    val pictoList = elementJSONObject.optJSONArray("pictos");
                    if (pictoList != null) {
                        val list = ArrayList<ProgramPresentationContent.ProgramTitlePicto>()
                        for (pictoIndex in 0 until pictoList.length()) {
                            val jPicto = pictoList.getJSONObject(pictoIndex)
                            val picto = ProgramPresentationContent.ProgramTitlePicto()
                            if (!jPicto.isNull("text")) {
                                picto.text = jPicto.optString("text")
                            }
                            if (!jPicto.isNull("picture_url")) {
                                picto.setPicture_url(jPicto.optString("picture_url"))
                            }
                            if (!jPicto.isNull("value")) {
                                picto.value = jPicto.optInt("value")
                            }
                            if (!jPicto.isNull("type")) {
                                try {
                                    picto.type = ProgramPresentationContent.PictoType.getFromString(jPicto.optString("type"))
                                } catch (e: IllegalArgumentException) {
                                    Logger.INSTANCE.addInfo(Logger.Category.Error, "Unsupported picto type", mapOf("Type" to jPicto.optString("type")))
                                }
                            }
                            list.add(picto)
                        }
                        elementObject.programTitlePictos = list
                    }
                    // Parse exercises
                    if (elementType == ProgramPresentationContent.ProgramPresentationType.EXERCISES) {
                        // The two lists are filled in parallel: a malformed image entry is logged
                        // and adds to neither, so index i of the URLs matches index i of the
                        // labels. An element whose lists both end up empty is dropped.
                        val imagesUrl = ArrayList<String>()
                        val labels = ArrayList<String>()
                        val exercisesJSONArray = elementJSONObject.optJSONArray("images")
                        if (exercisesJSONArray != null) {
                            for (exerciseNb in 0 until exercisesJSONArray.length()) {
                                try {
                                    val exerciseJSONObject = exercisesJSONArray.getJSONObject(exerciseNb)
                                    imagesUrl.add(exerciseJSONObject.optString("thumbnail"))
                                    labels.add(exerciseJSONObject.optString("label"))
                                } catch (e: JSONException) {
                                    Logger.INSTANCE.addInfo(Logger.Category.Error, "JSON error in exercise images", mapOf("Error" to e.toString()))
                                }
                            }
                        }
                        elementObject.exercisesUrl = imagesUrl
                        elementObject.exercisesName = labels
                        if (imagesUrl.size == 0 && labels.size == 0) {
                            continue
                        }

                    } else if (elementType == ProgramPresentationContent.ProgramPresentationType.COLLECTION) {
                        val collectionJObjList = elementJSONObject.optJSONArray("images")
                        // A null or empty collection drops the element. When it is kept, a SECTION
                        // header built from the element's title goes in first so it appears above
                        // the collection row.
                        val collectionList = buildCollectionList(activity, collectionJObjList)
                        if (collectionList == null || collectionList.isEmpty())
                            continue
                        val titleAndStickyItem = getMaybeItemTitle(elementJSONObject)
                        if (titleAndStickyItem != null)
                            result.add(titleAndStickyItem)
                        elementObject.collection = collectionList

                    }
                else if (elementType == ProgramPresentationContent.ProgramPresentationType.PLANNING) {
                        // Works like the collection branch: an empty planning drops the element,
                        // and a titled element gets a header row placed before it.
                        val planning = buildPlanning(elementJSONObject.optJSONArray("planning"))
                        if (planning == null || planning.isEmpty())
                            continue
                        val titleAndStickyItem = getMaybeItemTitle(elementJSONObject)
                        if (titleAndStickyItem != null)
                            result.add(titleAndStickyItem)
                        elementObject.planning = planning

                    }
                else if (elementType == ProgramPresentationContent.ProgramPresentationType.RATING && elementObject.nbNotes == 0)
                            continue

                    // Parse quotes
                else if (elementType == ProgramPresentationContent.ProgramPresentationType.QUOTES) {
                        // Each entry of "lists" becomes its own QUOTES item, and the container
                        // element itself is then skipped. If "lists" is missing, the container
                        // falls through and is added as a single item.
                        val quoteJSONArray = elementJSONObject.optJSONArray("lists")
                        if (quoteJSONArray != null) {
                            for (quoteNb in 0 until quoteJSONArray.length()) {
                                val quoteJSONObject = quoteJSONArray.getJSONObject(quoteNb)
                                val quote = ProgramPresentationContent()
                                quote.type = elementType
                                if (!quoteJSONObject.isNull("stars")) {
                                    quote.stars = quoteJSONObject.optInt("stars")
                                }
                                if (!quoteJSONObject.isNull("star_numbers")) {
                                    quote.starNumbers = quoteJSONObject.optInt("star_numbers")
                                }
                                if (!quoteJSONObject.isNull("user")) {
                                    quote.pseudo = quoteJSONObject.optString("user")
                                }
                                if (!quoteJSONObject.isNull("avatar_url")) {
                                    quote.avatarUrl = quoteJSONObject.optString("avatar_url")
                                }
                                if (!quoteJSONObject.isNull("description")) {
                                    quote.description = quoteJSONObject.optString("description")
                                }
                                if (!quoteJSONObject.isNull("background_primary_color")) {
                                    quote.setIsPrimaryColor(quoteJSONObject.optBoolean("background_primary_color"))
                                }
                                if (!quoteJSONObject.isNull("background_secondary_color")) {
                                    quote.setIsSecondaryColor(quoteJSONObject.optBoolean("background_secondary_color"))
                                }
                                result.add(quote)
                            }
                            continue
                        }
                    }
                result.add(elementObject)
            }
        } catch (e: JSONException) {
            Logger.INSTANCE.reportError(Error(Error.Type.FizzupErrorUnknown), "JSON error in program page", hashMapOf("Error" to e.toString(), "Page" to pageJSON))
        }
        return result
    }

    /**
     * Returns a SECTION header carrying the element's title, or null when "title" is missing or
     * null.
     */
    private fun getMaybeItemTitle(obj: JSONObject): ProgramPresentationContent? {
        return if (!obj.isNull("title")) {
            ProgramPresentationContent().apply {
                type = ProgramPresentationContent.ProgramPresentationType.SECTION
                title = obj.optString("title")
            }
        } else {
            null
        }
    }

    /**
     * Returns null when the input array is null. Entries that are not objects, or whose "days" is
     * not an array, are skipped. A week with an empty "days" array is still kept, with no
     * workouts.
     */
    fun buildPlanning(planningJson: JSONArray?): List<ProgramPlanning>? = planningJson?.let { planning ->
        mutableListOf<ProgramPlanning>().apply {
            for (i in 0 until planning.length()) {
                val planningElem = planning.optJSONObject(i)
                planningElem?.let { planningElemObj ->
                    val workouts = buildPlanningWorkouts(planningElemObj.optJSONArray("days"))
                    workouts?.let { wList ->
                        add(ProgramPlanning(
                            title = planningElemObj.optString("title"),
                            week_label = planningElemObj.optString("week_label"),
                            workouts = wList))
                    }
                }
            }
        }
    }

    /**
     * Maps each day object to a workout: "title" becomes name and "duration" becomes subtitle.
     * Non-object entries are skipped, and a null array gives null.
     */
    private fun buildPlanningWorkouts(planningWorkoutsJson: JSONArray?): ArrayList<ProgramPlanningWorkout>? = planningWorkoutsJson?.let { planningWorkouts ->
        ArrayList<ProgramPlanningWorkout>().apply {
            for (i in 0 until planningWorkouts.length()) {
                val planningWorkoutObj = planningWorkouts.optJSONObject(i)
                planningWorkoutObj?.let { wObj ->
                    add(ProgramPlanningWorkout(
                        id = wObj.optInt("id"),
                        name = wObj.optString("title"),
                        done = wObj.optBoolean("done"),
                        subtitle = wObj.optString("duration"),
                        date = wObj.optString("date")
                    ))
                }
            }
        }
    }

    /**
     * Returns null for a null array. A malformed entry is logged and skipped, so the result can be
     * shorter than the input.
     */
    fun buildCollectionList(activity: Activity,collectionJson: JSONArray?): List<WorkoutTabListItem>? = collectionJson?.let { collection ->
        mutableListOf<WorkoutTabListItem>().apply {
            for (i in 0 until collection.length()) {
                try {
                    val imageObject = collection.getJSONObject(i)
                    // Uses picture_url when the key exists, even with an empty value, and
                    // picture_poster otherwise.
                    val imageUrl = if (imageObject.has("picture_url")) imageObject.optString("picture_url") else imageObject.optString("picture_poster")
                    val deepLinkUrl = if (imageObject.has("link")) imageObject.optString("link") else "fizzup://programs/${imageObject.optInt("identifier")}"
                    val isFree = imageObject.optBoolean("is_free", true)
                    val programId = imageObject.optInt("fizzup_id")
                    val primaryColor = imageObject.optInt("primary_color")
                    // An entry is locked only when it is explicitly not free and the member lacks
                    // premium access. A missing "is_free" counts as free.
                    val isLocked = !isFree && !Member.hasAccessPremiumFeatures()
                    // The entry is marked done when its completion is at least 100, so 100 gives
                    // true and 99 gives false.
                    val isSynced = (collection.getJSONObject(i).optInt("completion") >= 100)

                    // Opens the program through its deep link
                    val listener = View.OnClickListener {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl)))
                    }

                    add(WorkoutTabListItem(
                        backgroundUrl = imageUrl,
                        listener = listener,
                        primaryColor = primaryColor,
                        locked = isLocked,
                        link = deepLinkUrl,
                        done = isSynced))
                } catch (e: JSONException) {
                    Logger.INSTANCE.addInfo(Logger.Category.Error, "JSON error in program collection", mapOf("Error" to e.toString()))
                }
            }
        }
    }
}
