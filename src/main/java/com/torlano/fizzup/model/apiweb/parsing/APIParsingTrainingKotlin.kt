/*
 * Converts server JSON into training models: coaching-program sessions with their sections, tasks,
 * exercises, audio and exercise reviews, focus and unique workouts stored in Realm, dashboard
 * suggestions, and workout-builder workouts and exercises. parseMemberCoachingProgram is the main
 * entry for a session. It either fills a streaming session directly or hands the inner object to
 * parseGetNextMemberSessionSequentialResponse, which parses exercises and audio first so each task
 * can link to them. parseBaseWorkouts opens one Realm transaction and passes that Realm to
 * parseFocus and parseUniqueSession, which read the member's local sequential sessions from SQLite
 * to decide each workout's status. Missing JSON keys mostly fall back to org.json defaults: an
 * empty string, 0, false or NaN.
 */
package com.torlano.fizzup.model.apiweb.parsing

import android.text.TextUtils
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.builder.WBWorkout
import com.torlano.fizzup.model.builder.WBWorkoutExercise
import com.torlano.fizzup.model.core.trainingInstances.MemberSection
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingInstances.MemberTask
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio
import com.torlano.fizzup.model.core.trainingModels.TrainingAudioSet
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo
import com.torlano.fizzup.model.database.Converters
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.model.workouts.UniqueWorkoutCategory
import com.torlano.fizzup.utils.dashboard.GraphSuggestion
import com.torlano.fizzup.utils.realm.Status
import com.torlano.fizzup.utils.realm.SyncableRealmObject
import com.torlano.utils.DateUtils
import com.torlano.utils.download.AssetManager
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state; members marked JvmStatic can be called from Java as static methods of this
 * object.
 */
object APIParsingTrainingKotlin {

    /**
     * Builds one session from a response envelope. Its "type" selects the branch and its "object"
     * holds the session body. In both branches the envelope's own fields (title, block, cycle,
     * dates, progression, reviews) are then copied onto the result. The sessionType argument is
     * only used in the non-streaming branch.
     */
    fun parseMemberCoachingProgram(json: JSONObject, sessionType: MemberSessionSequential.SessionType): MemberSessionSequential {
        val objectJson = json.optJSONObject("object")
        val type = json.optString("type")

        // A streaming session keeps the raw object as its payload instead of parsing sections and
        // tasks, and stores the ordinal of STREAMING as its session type.
        val mss = if (type == MemberSessionSequential.SessionType.STREAMING.value) {
            MemberSessionSequential().also {
                it.sessionType = MemberSessionSequential.SessionType.STREAMING.ordinal
                it.streamingPayload = objectJson

                // Adds the current program's name and poster to the streaming payload; with no
                // current program the payload is left as received.
                MemberCoachingProgram.getCurrent()?.let { currentProgram ->
                    it.streamingPayload?.put("subtitle", currentProgram.program.name)
                    it.streamingPayload?.put("posterUrl", currentProgram.program.picturePoster)
                }

                // Null when the envelope has no "object"; otherwise 0 if the key is missing.
                it.memberCoachingProgramId = objectJson?.optInt("member_coaching_program_id")
                ApplicationState.sharedInstance().appMember?.let { member ->
                    it.memberId = member.identifier
                }

                // Videos and exercise descriptions are parsed here as well, so streaming sessions
                // carry the same lookup data as sequential ones.
                val trainingExerciseVideos = APIParsingTraining.parseForVideoSets(objectJson?.optJSONArray("exercise_videosets"))
                it.trainingExerciseVideos = trainingExerciseVideos

                val trainingExercises = parseTrainingExercises(objectJson?.optJSONArray("exercise_descriptions"))
                it.trainingExercises = trainingExercises
            }
        } else {
            // objectJson may be null, in which case the returned session is blank apart from the
            // envelope fields set below.
            parseGetNextMemberSessionSequentialResponse(objectJson, sessionType)
        }

        with(json) {
            // The title is only replaced when the envelope has a non-null one, so a title parsed
            // from the inner object survives an absent or null envelope title.
            if (!isNull("title")) {
                mss.title = optString("title")
            }
            mss.blockId = optInt("block_id")
            mss.workoutNo = optInt("workout_no")
            mss.cycleNo = optInt("cycle_no")
            mss.surtitle = optString("surtitle")
            mss.workoutsSaved = optInt("workouts_saved")
            mss.durationLabel = optString("duration")
            // optDouble without a fallback yields NaN when "calories" is missing.
            mss.nbCalories = optDouble("calories")
            mss.nextWorkoutDateLabel = optString("next_workout_date_label")
            mss.nextWorkoutDateSurlabel = optString("next_workout_date_surlabel")
            mss.nextWorkoutDate = optString("next_workout_date")
            mss.progression = optInt("progression")
            // Parsed as a non-UTC date, unlike the workout-builder dates further down, which use
            // UTC.
            mss.setDate(DateUtils.parseDateForJSONSerialization(optString("date"), false))
            mss.nextAvailableWorkoutDatetime = optString("next_available_workout_datetime")
            // Reviews are matched against the inner object's exercise descriptions, so a missing
            // "object" yields an empty review list.
            mss.exerciseReviews = parseForExerciseReviews(optJSONArray("exercise_reviews"), objectJson?.optJSONArray("exercise_descriptions"), objectJson?.optJSONArray("exercise_videosets"), type)
        }

        return mss
    }

    /**
     * Parses the inner session object. trainingExercises and trainingAudios are filled before the
     * sections so each task can link to its exercise and audio while it is built.
     */
    @Throws(JSONException::class)
    fun parseGetNextMemberSessionSequentialResponse(responseProgramSession: JSONObject?, sessionType: MemberSessionSequential.SessionType): MemberSessionSequential {
        return MemberSessionSequential().also { mss ->
            if (responseProgramSession == null) return@also
            mss.setSessionType(sessionType)
            mss.trackingTitle = responseProgramSession.optString("tracking_title")
            mss.title = responseProgramSession.optString("title")
            mss.durationWarmup = responseProgramSession.optInt("duration_warmup")
            mss.duration = responseProgramSession.optInt("duration")
            // Defaults to 60 when the key is absent, and isFree below defaults to true.
            mss.minDuration = responseProgramSession.optInt("min_duration", 60)
            mss.memberCoachingProgramId = responseProgramSession.optInt("member_coaching_program_id")
            mss.sessionNo = responseProgramSession.optInt("session_no")
            mss.sessionInLevel = responseProgramSession.optInt("session_in_level")
            mss.level = responseProgramSession.optInt("level")
            mss.isFree = responseProgramSession.optBoolean("is_free", true)

            // The member id is left unset when no member is logged in.
            ApplicationState.sharedInstance().appMember?.let { member ->
                mss.memberId = member.identifier
            }

            // The session's "id" becomes the custom-workout id.
            mss.memberCustomWorkoutId = responseProgramSession.optInt("id")
            mss.trainingExerciseVideos = APIParsingTraining.parseForVideoSets(responseProgramSession.optJSONArray("exercise_videosets"))
            val audioSets = responseProgramSession.optJSONArray("audiosets")
            mss.trainingAudios = parseForAudioSets(audioSets)
            val trainingExercises = parseTrainingExercises(responseProgramSession.optJSONArray("exercise_descriptions"))
            mss.trainingExercises = trainingExercises

            val sections = responseProgramSession.optJSONArray("sections")

            val listMemberSections = mutableListOf<MemberSection>()
            if (sections != null) {
                for (i in 0 until sections.length()) {
                    // Sections are processed in array order, and each entry is expected to be an
                    // object.
                    val sectionObject = sections.optJSONObject(i)!!
                    MemberSection().apply section@{
                        blockId = sectionObject.optInt("block_id")
                        type = sectionObject.optString("type")
                        uniqueType = sectionObject.optString("unique_type")
                        duration = sectionObject.optInt("duration")
                        nbCalories = sectionObject.optDouble("calories", 0.0)
                        status = sectionObject.optInt("status")
                        executionModeSlug = sectionObject.optString("execution_mode_slug")
                        isOptional = sectionObject.optBoolean("is_optional")
                        sectionLabel = sectionObject.optString("section_label")
                        isPremium = sectionObject.optBoolean("is_premium")
                        trackingSectionName = sectionObject.optString("tracking_section_name")
                        trackingSectionType = sectionObject.optString("tracking_section_type")
                        nbRounds = sectionObject.optInt("nb_rounds")

                        // isNull is true for both a missing key and a JSON null. So "tasks" wins
                        // whenever it is present, and "exercise_previews" is only a fallback; with
                        // neither, the section gets an empty task list.
                        val taskJSONArray: JSONArray? = if (!sectionObject.isNull("tasks")) {
                            sectionObject.optJSONArray("tasks")
                        } else if (!sectionObject.isNull("exercise_previews")) {
                            sectionObject.optJSONArray("exercise_previews")
                        } else null


                        val listMemberTasks = mutableListOf<MemberTask>()

                        if (taskJSONArray != null) {
                            for (j in 0 until taskJSONArray.length()) {
                                with(taskJSONArray.getJSONObject(j)) task@{
                                    MemberTask().apply memberTask@{
                                        type = optString("type")
                                        nbRepetition = optInt("nb_repetition")
                                        val1RMRate = optDouble("val_1rm_rate", 0.0)
                                        valMaxRate = optDouble("val_max_rate", 0.0)

                                        // Duration falls back from "duration" to "rest_time" to
                                        // repetitions times "rep_duration". For example, 12
                                        // repetitions with a rep_duration of 3 give 36, and a
                                        // missing rep_duration gives 0.
                                        duration = if (!isNull("duration")) {
                                            optInt("duration")
                                        } else if (!isNull("rest_time")) {
                                            optInt("rest_time")
                                        } else {
                                            nbRepetition * optInt("rep_duration")
                                        }

                                        noSerie = optInt("no_serie")
                                        nbSerie = optInt("nb_serie")

                                        initialExercise = optInt("initial_exercises")

                                        // has() checks presence only, so a task with
                                        // "training_session_exercise_id" uses it even when "id" is
                                        // also present.
                                        idTrainingSessionExercises = if (has("training_session_exercise_id")) {
                                            optInt("training_session_exercise_id")
                                        } else {
                                            optInt("id")
                                        }

                                        idExercise = optInt("id_exercise")
                                        asymetricType = optInt("asymetric_type")
                                        side = optString("side")

                                        title = optString("title")
                                        localizedDescription = optString("description")
                                        photoSetId = optInt("photoset_id")
                                        videoSetId = optInt("videoset_id")
                                        values = optString("values")
                                        progressionSegment = optInt("progression_segment")

                                        // Weight and unit stay at their defaults when the task has
                                        // no equipment_weight object.
                                        optJSONObject("equipment_weight")?.let { exerciseObject ->
                                            exerciseWeight = exerciseObject.optInt("value")
                                            exerciseWeightUnit = exerciseObject.optString("unit")
                                        }

                                        // Links the task to the first exercise of this session
                                        // whose identifier equals idExercise, or null when none
                                        // matches. The lookup works because trainingExercises was
                                        // parsed before the sections.
                                        this@memberTask.trainingExercise = findTrainingExercise(trainingExercises, idExercise)
                                        trainingExercise?.run trainingExercise@{
                                            // Attach the videos of the task's video set to its exercise
                                            this@trainingExercise.arrayVideos = mss.trainingExerciseVideos[TrainingExerciseVideo.videoSetIdentifier(this@memberTask.videoSetId)]
                                        }

                                        audiosets = optString("audiosets")
                                        // Runs only after the task's audiosets string and
                                        // mss.trainingAudios have both been set earlier in this
                                        // method.
                                        updateAudioSetList(mss.trainingAudios)

                                        // Each object in "videos" assigns the task's own video and
                                        // color fields, so when the array holds several objects
                                        // the last one's values remain. Entries that are not
                                        // objects are skipped.
                                        optJSONArray("videos")?.run {
                                            (0 until length()).iterator().forEach {
                                                optJSONObject(it)?.run video@{
                                                    video = optString("video")
                                                    tintColor = optInt("tint_color")
                                                    textPrimaryColor = optInt("text_primary_color")
                                                    textSecondaryColor = optInt("text_secondary_color")
                                                }
                                            }
                                        }
                                    }.let {
                                        listMemberTasks.add(it)
                                    }
                                }
                            }
                        }
                        // Tasks keep the order of the JSON array.
                        tasks = listMemberTasks
                    }.let {
                        listMemberSections.add(it)
                    }
                }
            }

            mss.memberSections = listMemberSections
        }
    }

    /**
     * Parses a task's audiosets string (the text of a JSON array) into TrainingAudioSet rows owned
     * by memberTaskId, each with its timestamp, type and list of audio ids, and with 0 as the
     * first constructor argument. An empty string gives an empty list. Malformed JSON prints the
     * stack trace and returns the sets parsed before the error.
     */
    @JvmStatic
    fun parseTrainingAudioSets(audiosets: String, memberTaskId: Int): List<TrainingAudioSet> {
        val trainingAudioSets = mutableListOf<TrainingAudioSet>()
        if (!TextUtils.isEmpty(audiosets)) {
            try {
                val array = JSONArray(audiosets)
                for (i in 0 until array.length()) {
                    with(array.optJSONObject(i)) {
                        val idList = mutableListOf<String>().also {
                            // A missing "audiosets_id" array leaves the set with an empty id list.
                            optJSONArray("audiosets_id")?.run {
                                for (j in 0 until length()) {
                                    it.add(optString(j))
                                }
                            }
                        }
                        val timestamp = optInt("timestamp")
                        val type = optString("type")
                        TrainingAudioSet(0, timestamp, type, memberTaskId).apply {
                            trainingAudioIds = idList
                        }
                    }.also {
                        trainingAudioSets.add(it)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return trainingAudioSets
    }

    /**
     * Builds TrainingAudio entries in array order from the session's "audiosets". Null input gives
     * an empty list, and getJSONObject throws if an entry is not an object.
     */
    private fun parseForAudioSets(audioSets: JSONArray?) = mutableListOf<TrainingAudio>().apply {
        audioSets ?: return@apply

        for (i in 0 until audioSets.length()) {
            with(audioSets.getJSONObject(i)) {
                val audioSetsId = optString("id")

                val trainingAudio = TrainingAudio().apply {
                    id = audioSetsId

                    // Phonetic text is preferred for speech. Plain text is used only when the
                    // phonetic text is missing, null or empty, and an empty string otherwise.
                    val tempTextToSpeechTarget = if (!isNull("text_phonetic")) optString("text_phonetic") else ""
                    val tempTextToSpeech = if (!isNull("text")) optString("text") else ""
                    textToSpeech = when {
                        !TextUtils.isEmpty(tempTextToSpeechTarget) -> tempTextToSpeechTarget
                        !TextUtils.isEmpty(tempTextToSpeech) -> tempTextToSpeech
                        else -> ""
                    }

                    // The url is set only for a non-null file_audio, resolved through
                    // AssetManager.getAudioUrl.
                    if (!isNull("file_audio")) {
                        val filename = optString("file_audio")
                        url = AssetManager.getAudioUrl(filename)
                    }

                    type = optString("type")
                }

                add(trainingAudio)
            }
        }
    }

    /**
     * Builds one ExerciseReview per review entry, joined to the exercise description with the same
     * id to get its name, tint color, review video and cover. When exerciseDescriptions is null,
     * no review is added at all.
     */
    private fun parseForExerciseReviews(exerciseReviews: JSONArray?, exerciseDescriptions: JSONArray?, exerciseVideoSet: JSONArray?, type: String) = mutableListOf<ExerciseReview>().apply {
        exerciseReviews ?: return@apply

        for (i in 0 until exerciseReviews.length()) {
            with(exerciseReviews.getJSONObject(i)) {
                exerciseDescriptions?.run {
                    val reviewId = optInt("id")
                    // Linear search for the first description whose "id" equals the review's "id".
                    val exerciseDescription = (0 until length()).asSequence().map { getJSONObject(it) }.firstOrNull { it.optInt("id") == reviewId }
                    // Video and cover stay null if no description matches, or if their keys are
                    // missing or null.
                    val reviewVideo = if (exerciseDescription != null && !exerciseDescription.isNull("review_video")) exerciseDescription.optString("review_video") else null
                    val reviewCover = if (exerciseDescription != null && !exerciseDescription.isNull("review_cover")) exerciseDescription.optString("review_cover") else null
                    // Null when no description matches, while a matched description missing the
                    // key gives 0.
                    val reviewTintColor = exerciseDescription?.optInt("review_tint_color")
                    val name = exerciseDescription?.optString("name")

                     // The tenth argument is true only when both video and cover are present. For
                     // example, a description with a review_video but a null review_cover gives
                     // false.
                     add(if (reviewVideo != null && reviewCover != null) {
                        ExerciseReview(optInt("id"), optBoolean("reviewed"), if (!isNull("review_date")) optString("review_date") else null, optInt("videoset_id"), optBoolean("is_premium"), optInt("memberSequentialSessionId"), reviewTintColor, reviewVideo, reviewCover, true, name)
                    } else {
                        ExerciseReview(optInt("id"), optBoolean("reviewed"), if (!isNull("review_date")) optString("review_date") else null, optInt("videoset_id"), optBoolean("is_premium"), optInt("memberSequentialSessionId"), reviewTintColor, reviewVideo, reviewCover, false, name)
                    })
                }
            }
        }
    }

    /**
     * Returns the first exercise whose identifier equals id, or null; duplicates after the first
     * are never returned.
     */
    @JvmStatic
    fun findTrainingExercise(listTrainingExercises: List<TrainingExercise>, id: Int): TrainingExercise? = listTrainingExercises.firstOrNull { trainingExercise -> trainingExercise.identifier == id }

    /**
     * Converts exercise descriptions into TrainingExercise objects in array order. Null input
     * gives an empty list, and the returned list is a read-only copy of the working list.
     */
    @JvmStatic
    fun parseTrainingExercises(exerciseDescriptions: JSONArray?): List<TrainingExercise> {
        val trainingExercises = mutableListOf<TrainingExercise>()
        exerciseDescriptions?.let {
            for (i in 0 until exerciseDescriptions.length()) {
                with(exerciseDescriptions.optJSONObject(i)) {
                    with(TrainingExercise()) {
                        identifier = optInt("id")
                        name = optString("name")
                        phoneticName = optString("name_phonetic")
                        coachAdvice = optString("coach_advice")
                        execution = optString("execution")
                        trackingName = optString("tracking_name")
                        // equipmentSlug is left at its default when "equipment" is missing or
                        // null.
                        if (!isNull("equipment")) {
                            this.equipmentSlug = optString("equipment")
                        }
                        trainingExercises.add(this)
                    }
                }
            }
        }
        return trainingExercises.toList()
    }


    /**
     * Stores each workout of a JSON array in Realm and returns its identifier and workout_type in
     * array order. Content that is not a JSONArray yields an empty list without touching Realm.
     */
    @JvmStatic
    fun parseBaseWorkouts(content: Any): MutableList<Pair<Long, String>> {
        val workoutsId = mutableListOf<Pair<Long, String>>()

        if (content is JSONArray) {
            // The member's local FOCUS sessions are read once up front. Without a logged-in member
            // both lists are empty, so every focus gets AVAILABLE.
            val sessionsFocus = ApplicationState.sharedInstance().appMember?.let {
                MemberSessionSequential.getByTypeForMember(FizzupDatabase.getInstance().sqLiteDatabase, MemberSessionSequential.SessionType.FOCUS, it.identifier.toLong())
            }.orEmpty().toMutableList()

            // Parallel to sessionsFocus: the same index refers to the same session, which
            // parseFocus relies on.
            val sessionsTrainingUniqueIds = sessionsFocus.map { it.trainingUniqueId }
            val realm = Realm.getDefaultInstance()
            // All entries are written in one transaction. Either every entry is committed, or on
            // any exception the transaction is cancelled and the exception rethrown; the Realm
            // instance is closed in every case.
            realm.beginTransaction()
            try {
            for (i in 0 until content.length()) {
                with(content.optJSONObject(i)) {
                    // Entries with "training_focus_id" are treated as focus workouts. Otherwise a
                    // unique session id or the custom workout type selects a unique workout.
                    // Entries matching neither, and unique workouts that parseUniqueSession
                    // rejects, add nothing to the result.
                    if (has("training_focus_id")) parseFocus(this, realm, sessionsFocus, sessionsTrainingUniqueIds).run {
                        workoutsId.add(Pair(identifier, this.workout_type))
                    }
                    else if (has("training_unique_session_id") or (optString("workout_type") == MemberSessionSequential.SessionType.CUSTOM.value)) {
                        parseUniqueSession(this, realm)?.run {
                            workoutsId.add(Pair(identifier, this.workout_type))
                        }
                    }
                }
            }
            realm.commitTransaction()
            } catch (e: Exception) {
                if (realm.isInTransaction) realm.cancelTransaction()
                throw e
            } finally {
                realm.close()
            }
        }

        return workoutsId
    }

    /**
     * Stores a unique or custom workout in Realm and returns it. Returns null when the adjusted
     * JSON lacks a non-null id or session_type and the workout is not of the custom type. Must be
     * called inside a Realm write transaction, since createOrUpdateObjectFromJson writes to Realm;
     * the category, when present, is stored too.
     */
    @JvmStatic
    fun parseUniqueSession(workout: JSONObject, realm: Realm, orderId: Int? = null, uniqueCategoryInserted: ArrayList<SyncableRealmObject>? = null): UniqueWorkout? {
        val workoutJson = UniqueWorkout.adjustJsonObject(workout)

        return if ((!workoutJson.isNull("id") && !workoutJson.isNull("session_type")) || workout.optString("workout_type") == MemberSessionSequential.SessionType.CUSTOM.value) {
            realm.createOrUpdateObjectFromJson(UniqueWorkout::class.java, workoutJson).apply w@{
                // Looks up the member's local sequential session with the same identifier and
                // session type. Null when there is no database, no member or no match.
                val currentSessionSequential = FizzupDatabase.getInstance().sqLiteDatabase?.run db@{
                    ApplicationState.sharedInstance().appMember?.run m@{
                        MemberSessionSequential.getByTypeAndUniqueId(this@db, this@w.identifier, MemberSessionSequential.SessionType.fromString(this@w.session_type), this@m.identifier.toLong())
                    }
                }

                val remoteUUIDExercise = currentSessionSequential?.uuid

                // A matching uuid marks the workout as available locally. Otherwise the workout is
                // marked AVAILABLE, and any local session found is deleted from the database.
                if (remoteUUIDExercise == this.uuid) {
                    this.status = Status.AVAILABLE_LOCALLY
                } else {
                    this.status = Status.AVAILABLE
                    currentSessionSequential?.run session@{
                        FizzupDatabase.getInstance().sqLiteDatabase?.let { database ->
                            MemberSessionSequential.deleteFromDatabase(database, this@session.identifier)
                        }
                    }
                }

                // Order is only overwritten when the caller passes orderId.
                orderId?.let {
                    this.order = orderId
                }

                // adjustJsonObject may give null, in which case no category is written and
                // slugCategory is left as it was. Otherwise the stored category is flagged as
                // synced and appended to uniqueCategoryInserted when the caller supplies that
                // list; its slug is then copied onto the workout.
                UniqueWorkoutCategory.adjustJsonObject(workout.optJSONObject("category")).run {
                    if (this != null) {
                        realm.createOrUpdateObjectFromJson(UniqueWorkoutCategory::class.java, this).also {
                            it.isSynced = true
                            uniqueCategoryInserted?.add(it)
                            this@w.slugCategory = it.slug
                        }
                    }
                }
            }
        } else null
    }

    /**
     * Stores a focus workout in Realm, forces its session type to FOCUS and sets its status from
     * the member's local focus sessions. Must be called inside a Realm write transaction.
     * sessionsTrainingUniqueIds must hold, at each index, the trainingUniqueId of the
     * sessionsFocus entry at that index.
     */
    @JvmStatic
    fun parseFocus(workout: JSONObject, realm: Realm, sessionsFocus: List<MemberSessionSequential>, sessionsTrainingUniqueIds: List<Int>): MemberFocus {
       return realm.createOrUpdateObjectFromJson(MemberFocus::class.java, MemberFocus.adjustJsonObject(workout)).also { focus ->
            focus.session_type = MemberSessionSequential.SessionType.FOCUS.value
            // indexOf finds the first local session with this id, so with duplicates only that one
            // decides the status. A focus with no local session gets AVAILABLE.
            if (sessionsTrainingUniqueIds.contains(focus.identifier.toInt()))
                focus.status = if (sessionsFocus[sessionsTrainingUniqueIds.indexOf(focus.identifier.toInt())].isReadyForUpload) Status.NOT_SENT else Status.AVAILABLE_LOCALLY // A locally saved focus still waiting for upload keeps its not-sent state
            else focus.status = Status.AVAILABLE
        }
    }

    /**
     * Builds dashboard suggestions through APIParsingTraining.parseSuggestion, skipping entries
     * that are not JSON objects.
     */
    @JvmStatic
    fun parseSuggestions(suggestionsJson: JSONArray) = ArrayList<GraphSuggestion>().apply {
        for (i in 0 until suggestionsJson.length()) {
            val suggestionJson = suggestionsJson.optJSONObject(i)
            if (null != suggestionJson) {
                val suggestion = APIParsingTraining.parseSuggestion(suggestionJson, suggestionJson.optString("type"))
                suggestion.let {
                    // Each suggestion's title is replaced by its surtitle.
                    it.title = it.surtitle
                    this.add(it)
                }
            }
        }
    }

    /**
     * Builds the exercise entries of one builder workout. workoutId comes from the caller rather
     * than from each entry, and null input gives an empty list.
     */
    @JvmStatic
    fun parseWBWorkoutExercises(workoutExercises: JSONArray?, workoutId: Int): List<WBWorkoutExercise> {
        val exercises = ArrayList<WBWorkoutExercise>()
        if (workoutExercises == null) return exercises
        for (i in 0 until workoutExercises.length()) {
            val workoutExerciseItem = workoutExercises.optJSONObject(i)
            val identifier = workoutExerciseItem.optInt("identifier")
            val position = workoutExerciseItem.optInt("position")
            val exerciseId = workoutExerciseItem.optInt("exercise_id")
            val workoutExercise = WBWorkoutExercise(workoutId = workoutId, exerciseId = exerciseId, position = position, identifier = identifier)
            exercises.add(workoutExercise)
        }
        return exercises
    }

    /**
     * Builds workout-builder workouts with their exercises, skipping entries whose "type"
     * Converters.fromString turns into null.
     */
    @JvmStatic
    fun parseWBWorkouts(workouts: JSONArray?): List<WBWorkout> {
        if (workouts == null) {
            return emptyList()
        }

        val list: MutableList<WBWorkout> = ArrayList()
        for (index in 0 until workouts.length()) {
            val workoutItem = workouts.optJSONObject(index)

            val type = Converters.fromString(workoutItem.optString("type"))

            // Skipped entries still count toward order, which keeps the JSON index, so orders can
            // have gaps. For example, if index 1 is skipped, the kept workouts have orders 0 and
            // 2. last_session_date is parsed as UTC.
            if (type != null) {
                val workout = WBWorkout(
                    identifier = workoutItem.optInt("identifier"),
                    name = workoutItem.optString("name"),
                    order = index,
                    type = type,
                    date = DateUtils.parseDateForJSONSerialization(workoutItem.optString("last_session_date"), isUTC = true),
                    duration = workoutItem.optInt("duration"),
                    isFavorite = workoutItem.optBoolean("favorite", false)
                )
                // Each exercise gets the workout's own identifier as its workoutId.
                workout.exercises = parseWBWorkoutExercises(workoutItem.optJSONArray("exercises"), workoutItem.optInt("identifier")).toMutableList()
                list.add(workout)
            }
        }
        return list
    }

    /**
     * Builds workout-builder exercises in array order; null input gives an empty list.
     */
    @JvmStatic
    fun parseWBExercises(ids: JSONArray?): List<WBExercise> {
        if (ids == null) return emptyList()

        val exercises = ArrayList<WBExercise>()
        for (index in 0 until ids.length()) {
            val exerciseItem = ids.optJSONObject(index)
            // equipmentName is checked with isNull, so a missing key or a JSON null becomes an
            // empty string instead of going through optString.
            val exercise = WBExercise(
                identifier = exerciseItem.optInt("identifier"),
                name = exerciseItem.optString("name"),
                tintColor = exerciseItem.optInt("tint_color"),
                textPrimaryColor = exerciseItem.optInt("text_primary_color"),
                textSecondaryColor = exerciseItem.optInt("text_secondary_color"),
                isFavorite = exerciseItem.optBoolean("favorite", false),
                executionString = exerciseItem.optString("execution"),
                coverURL = exerciseItem.optString("cover"),
                videoURL = exerciseItem.optString("video"),
                equipmentName = if (exerciseItem.isNull("equipment_name")) "" else exerciseItem.optString("equipment_name")
            )
            exercises.add(exercise)
        }
        return exercises
    }
}
