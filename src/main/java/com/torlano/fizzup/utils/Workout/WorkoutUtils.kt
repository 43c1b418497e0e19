/*
 * A stateless helper object that starts workout screens, turns goal ids into display labels, loads
 * exercise icons, and builds the JSON body sent when a workout is saved. startWorkout picks one of
 * three targets: the checkout screen, the video screen, or go mode. Go mode is reached through a
 * chain of launchMemberSession overloads that all end in one private method, which fills the
 * intent extras. getPayload reads a SaveWorkoutState and relies on isLegacy and
 * getSessionTypeFromString to choose key names and which ids to add. All shared state is read from
 * the ApplicationState and AppSettings singletons; this object keeps none of its own.
 */
package com.torlano.fizzup.utils.Workout

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.GoActivity
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.analytics.FizzupBatch
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APITraining
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.settings.AudioPackSetting
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.SoundUtils
import com.torlano.fizzup.utils.imageStorage.DrawableContainer
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.fizzup.workoutvideo.WorkoutVideoActivity
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.utils.DateUtils
import com.torlano.utils.ImageCache
import com.torlano.utils.SystemUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.torlano.workoutkit.models.ExerciseEvaluationQuartile
import com.torlano.workoutkit.models.Weight
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.utils.AudioPack
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

object WorkoutUtils {
    /**
     * Goal identifiers that getTrainingGoalLabel compares against; any goal id not in this set
     * gets the get-in-shape label.
     */
    const val BUILD_MUSCLE: Long = 1

    const val DB_MUSCLE: Long = 11

    const val LOSE_WEIGHT: Long = 2

    const val FREEMIUM: Long = 4

    const val ATHLETE: Long = 5

    const val GET_IN_SHAPE: Long = 6

    const val STESSIE_MUSCLE: Long = 14

    const val STESSIE_DB_MUSCLE: Long = 17

    /**
     * Launch Video Workout Session
     * @param activity Activity
     * @param session MemberSession
     */

    @JvmStatic
    fun launchVideoSession(activity: Activity, session: MemberSessionSequential) {
        // The session is passed only by its identifier, under this literal key; the video screen
        // gets nothing else from this intent.
        val intent = Intent(activity, WorkoutVideoActivity::class.java)
        intent.putExtra("WorkoutVideoActivity.EXTRA_SESSION_ID", session.identifier)
        activity.startActivity(intent)
    }

    /**
     * Start current workout
     */

    @JvmStatic
    fun  startWorkout(session: MemberSessionSequential, activity: Activity) {

        // A non-streaming session with no sections goes to checkout instead of starting. A
        // streaming session is launched even when memberSections is empty, because the second test
        // makes the condition false.
        if (session.memberSections.isEmpty() && session.sessionType != MemberSessionSequential.SessionType.STREAMING.ordinal) {
            CheckoutFizzupProActivity.show(activity, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardWorkout, Bundle())
        } else {
            // The start event is tracked only on the launch path, never when the checkout screen
            // is shown.
            FizzupBatch.trackEvent(FizzupBatch.Event.TAP_ON_START)
            if (session.sessionType == MemberSessionSequential.SessionType.STREAMING.ordinal) {
                launchVideoSession(activity, session)
            } else {
                // Warmup skipping is always allowed from here, and the session's own duration
                // label is passed through as the displayed duration.
                launchMemberSession(activity, session, true, session.durationLabel)
            }
        }
    }

    /**
     * Launch go mode for a member session.
     *
     * @param memberSessionSequential to start.
     * @param skipWarmupIfUnnecessary whether to skip the warmup or not.
     */

    @JvmStatic
    fun launchMemberSession(activity: Activity,  memberSessionSequential: MemberSessionSequential, skipWarmupIfUnnecessary: Boolean, duration: String) {
        // Passes no BaseWorkout; the next overload then adds a coaching program id of 0.
        launchMemberSession(activity, memberSessionSequential, null, skipWarmupIfUnnecessary, duration)
    }

    /**
     * Launch go mode for a member session.
     *
     * @param session                 to start.
     * @param workout                 to start.
     * @param skipWarmupIfUnnecessary whether to skip the warmup or not.
     */

    fun launchMemberSession(activity: Activity, session: MemberSessionSequential?, workout: BaseWorkout?, skipWarmupIfUnnecessary: Boolean, duration: String) {
        // A coaching program id of 0 tells the private overload to leave out the coaching program
        // extras.
        launchMemberSession(activity, session, workout, skipWarmupIfUnnecessary, duration, 0)
    }

    /**
     * Launch go mode for a member session.
     *
     * @param memberSession           to start.
     * @param baseWorkout  to start.
     * @param skipWarmupIfUnnecessary whether to skip the warmup or not.
     */
    private fun launchMemberSession(activity: Activity, memberSession: MemberSessionSequential?, baseWorkout: BaseWorkout?, skipWarmupIfUnnecessary: Boolean, duration: String, memberCoachingProgramId: Int) {

        // While go mode is flagged as active, the whole call does nothing and reports nothing, so
        // a second launch during a workout is ignored.
        if (!ApplicationState.sharedInstance().isCurrentlyInGoMode) {
            // Manage signup journey
            if (AppSettings.getWorkoutCount() > 0) {
                val appMember = ApplicationState.sharedInstance().appMember
                if (appMember!= null && appMember.isGuest) {
                    // start signup
                    ImmersiveSignUpSimpleRegisterActivity.show(activity)
                    return
                }
            }
            SoundUtils.playSoundInMainBundle(activity, R.raw.start_ok)
            val intent = Intent(activity, GoActivity::class.java)
            // GoActivity.WORKOUT_TYPE can be written up to three times, and each later put
            // overwrites the earlier one. The coaching program type therefore wins over
            // baseWorkout.session_type, which wins over the session's type. Example: with both a
            // session and a baseWorkout, the extra holds baseWorkout.session_type.
            if (memberSession != null) {
                intent.putExtra("GoActivity.SESSION_ID", memberSession.identifier)
                intent.putExtra("GoActivity.WORKOUT_TYPE", memberSession.sessionTypeEnum.value)
            }
            if (baseWorkout != null) {
                intent.putExtra("GoActivity.WORKOUT_ID", baseWorkout.identifier)
                intent.putExtra("GoActivity.WORKOUT_TYPE", baseWorkout.session_type)
            }
            if (memberCoachingProgramId != 0) {
                intent.putExtra("GoActivity.EXTRA_MEMBER_COACHING_PROGRAM_ID", memberCoachingProgramId)
                intent.putExtra("GoActivity.WORKOUT_TYPE", MemberSessionSequential.SessionType.WORKOUT.value)
            }
            intent.putExtra("GoActivity.DURATION", duration)
            // When only a baseWorkout is given, the title is an empty string rather than missing.
            intent.putExtra("GoActivity.EXTRA_TITLE", memberSession?.title ?: "")
            intent.putExtra("GoActivity.SKIP_WARMUP", skipWarmupIfUnnecessary)
            // SINGLE_TOP with CLEAR_TOP reuses a GoActivity already at the top of the task and
            // clears any activities above an existing instance, instead of stacking a new one.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The result comes back to this activity's onActivityResult with request code 2351, so
            // result handling has to check that same code.
            activity.startActivityForResult(intent, 2351)
        }
    }

    /**
     * Setup the member session sequential object with extra information like warmup
     *
     * @param memberSessionSequential member session sequential to setup
     * @param skipWarmupIfUnnecessary whether to skip the warmup or not
     */
    fun setupMemberSessionSequential(memberSessionSequential: MemberSessionSequential, skipWarmupIfUnnecessary: Boolean) {
        // Warmup is turned off only when the caller allows skipping and the user setting also says
        // skip. Example: skip=true with the setting off gives warmup=true; skip=false always gives
        // warmup=true.
        val warmup = !skipWarmupIfUnnecessary || !AppSettings.isWarmupSkip()
        memberSessionSequential.setWarmup(warmup)

        // An existing label is kept. Otherwise the duration in seconds is turned into whole
        // minutes by truncation and used both as the plural quantity and the format argument.
        // Example: 150 s gives 2.
        if (TextUtils.isEmpty(memberSessionSequential.getDurationLabel())) {
            val dateLabel = FizzupApplication.getInstance().resources.getQuantityString(R.plurals.date_minutes_ago_short,
                    TimeUnit.SECONDS.toMinutes(memberSessionSequential.getDuration().toLong()).toInt(),
                    TimeUnit.SECONDS.toMinutes(memberSessionSequential.getDuration().toLong()))
            memberSessionSequential.setDurationLabel(dateLabel)
        }
    }

    fun displayIcon(activity: AppCompatActivity?, view: ImageView?, container: DrawableContainer?) {
        // A null container leaves the view unchanged and reports nothing.
        if (container == null) return
        // ORIGIN_RESOURCES loads a bundled resource and ORIGIN_STREAM loads the file name as given.
        // Any other origin tries the local cache, then a png variant, then a download.
        if (container.fileOrigin == DrawableContainer.ORIGIN_RESOURCES && container.resId != 0) {
            // A resource origin with resId 0 does not stop here; it falls through to the file name
            // branches below.
            ImageUtils.safeLoadWithGlide(activity, view, container.resId)
        } else if (container.fileOrigin == DrawableContainer.ORIGIN_STREAM && !TextUtils.isEmpty(container.getFileName())) {
            ImageUtils.safeLoadWithGlide(view, container.getFileName())
        } else if (container.getFileName() != null && container.getFileName().isNotEmpty() && File(ImageCache.getFullPath(activity, container.getFileName())).exists()) {
            ImageUtils.safeLoadWithGlide(view, ImageCache.getFullPath(activity, container.getFileName()))
        } else if (container.getFileName() != null && container.getFileName().isNotEmpty()) {
            var fileName = container.getFileName()
            // Both replacements apply anywhere in the name. Example: "low_quality_push.webp"
            // becomes "push.png", which is then looked up in the cache and, if absent, used in the
            // download URL.
            fileName = fileName.replace(".webp", ".png").replace("low_quality_", "")
            if (File(ImageCache.getFullPath(activity, fileName)).exists()) {
                ImageUtils.safeLoadWithGlide(view, ImageCache.getFullPath(activity, fileName))
            } else if (SystemUtils.isOnline(activity)) {
                        // Dowload image if does not exist & device is online
                ImageUtils.safeLoadWithGlide(view, FizzupConstants.imageURL("exercises/$fileName", "138x138"))
            }
        } else {
            // Reached only when the origin branches did not match and the file name is null or
            // empty.
            Logger.INSTANCE.reportError(Error(), "${WorkoutUtils::class.java.simpleName}:displayIcon - Error with DrawableContainer", hashMapOf("Container" to container))
        }
    }

    /*
     * Get available categories
     * @param callback Callback with Error object
     */
    @JvmStatic
    fun getAvailableTrainingFocus(callback: BasicCallbackObject<Error?>?) {
        // Without a token promise the method returns at once and the callback is not invoked.
        val accountTokenPromise = FizzupAPIBase.getToken()
        if (accountTokenPromise != null) {
            accountTokenPromise.done{
                // The API call runs in doInBackground, away from the caller's thread. Its Error
                // result, null on success, is handed to the callback in onPostExecute; a null
                // callback is skipped.
                object : CoroutinesAsyncTask<Void?, Void?, Error?>() {
                    override fun doInBackground(vararg aVoids: Void?): Error? {
                        return APITraining.getAvailableTrainingFocus(ApplicationState.sharedInstance().appMember)
                    }

                    override fun onPostExecute(error: Error?) {
                        callback?.completionHandler(error)
                    }
                }.execute()
            }
        }
    }

    /**
     * True only for the listed error types, compared by identity; null and every other type give
     * false.
     */
    @JvmStatic
    fun isSessionCorrupted(error: Error.Type?): Boolean {
        return error === Error.Type.FizzupErrorSessionProgramRestarted ||
                error === Error.Type.FizzupErrorWrongParameters ||
                error === Error.Type.FizzupErrorUnknown ||
                error === Error.Type.APIAccessForbidden ||
                error === Error.Type.FizzupErrorSessionUploadFailed ||
                error === Error.Type.APIItemNotSaved ||
                error === Error.Type.FizzupErrorItemAlreadyExists
    }

    /**
     * The bell setting index is used directly as a position in audioPackList. It must be in range,
     * and that entry's audioPack must be non-null, or this getter throws.
     */
    val audioPack: AudioPack
        get() {
            val bellIndex = AppSettings.getBellSettingIndex()
            return AudioPackSetting.audioPackList[bellIndex].audioPack!!
        }

    fun getTrainingGoalFromProgram(context: Context, mMember: Member?,
                                   goalId: Long): String {
        // A null member yields an empty string instead of a label.
        return if (mMember != null) getTrainingGoalLabel(context, mMember, goalId) else ""
    }

    private fun getTrainingGoalLabel(context: Context, mMember: Member?,
                                     goalId: Long): String {
        // Only a non-null, non-male member gets the female strings; everyone else gets the male
        // ones. In both branches an unmatched goal id falls back to the FIT label, and both
        // STESSIE ids share one label.
        if (mMember != null && !mMember.isMale) {
            if (goalId == BUILD_MUSCLE) return context.getString(R.string.SignUpObjectiveLabel_MUSCLE_Female)
            if (goalId == LOSE_WEIGHT) return context.getString(R.string.SignUpObjectiveLabel_WEIGHT_Female)
            if (goalId == GET_IN_SHAPE) return context.getString(R.string.SignUpObjectiveLabel_FIT_Female)
            if (goalId == ATHLETE) return context.getString(R.string.SignUpObjectiveLabel_ATHLETE_Female)
            if (goalId == FREEMIUM) return context.getString(R.string.SignUpObjectiveLabel_FREEMIUM_Female)
            if (goalId == DB_MUSCLE) return context.getString(R.string.SignUpObjectiveLabel_DB_MUSCLE_Female)
            if (goalId == STESSIE_MUSCLE || goalId == STESSIE_DB_MUSCLE) return context.getString(R.string.SignUpObjectiveLabel_STESSIE_DB_MUSCLE_Female)
            return context.getString(R.string.SignUpObjectiveLabel_FIT_Female)
        } else {
            if (goalId == BUILD_MUSCLE) return context.getString(R.string.SignUpObjectiveLabel_MUSCLE_Male)
            if (goalId == LOSE_WEIGHT) return context.getString(R.string.SignUpObjectiveLabel_WEIGHT_Male)
            if (goalId == GET_IN_SHAPE) return context.getString(R.string.SignUpObjectiveLabel_FIT_Male)
            if (goalId == ATHLETE) return context.getString(R.string.SignUpObjectiveLabel_ATHLETE_Male)
            if (goalId == FREEMIUM) return context.getString(R.string.SignUpObjectiveLabel_FREEMIUM_Male)
            if (goalId == DB_MUSCLE) return context.getString(R.string.SignUpObjectiveLabel_DB_MUSCLE_Male)
            if (goalId == STESSIE_MUSCLE || goalId == STESSIE_DB_MUSCLE) return context.getString(R.string.SignUpObjectiveLabel_STESSIE_DB_MUSCLE_Male)
            return context.getString(R.string.SignUpObjectiveLabel_FIT_Male)
        }
    }

    /**
     * Builds the save request body from the state. A positive blockId marks a coaching program
     * session; otherwise workoutTypeStr picks the id keys. Each optional section is added only
     * when it has at least one entry.
     */
    fun getPayload(state: SaveWorkoutState, blockId: Int, memberCoachingProgramId: Int, sessionNo: Int, workoutId: Long = 0, workoutTypeStr: String? = null, memberCustomWorkoutId: Int = 0): JSONObject {
        // Create payload
        val payload = JSONObject()
        payload.put("duration", state.duration)
        // The date is the current time when the payload is built, in UTC, not a time taken from
        // the workout state.
        val dateString: String =
            DateUtils.formatDateForJSONSerialization(
                Calendar.getInstance().getTime(),
                "UTC",
                true
            )
        payload.put(
            "date",
            dateString
        )

        // The health evaluation id is sent only when it is positive.
        if (state.health_evaluation_id > 0)
            payload.put("health_evaluation_id", state.health_evaluation_id)

        // Custom
        payload.put("member_custom_workout_id", memberCustomWorkoutId)


        // Add all weights used.
        val jsonEquipmentWeights = JSONObject()
        // In legacy mode only the first weight is sent, as a single {value, unit} object.
        // Otherwise each weight is keyed by its 1-based position. Example: two weights give
        // {"1":{...},"2":{...}}.
        for ((equipmentID, weights) in state.equipmentWeights) {
            val iJsonEquipmentWeights = JSONObject()
            if (isLegacy(blockId, workoutTypeStr)) {
                val weight: Weight? = weights.firstOrNull()
                weight?.run {
                    iJsonEquipmentWeights.put("value", this.value)
                    iJsonEquipmentWeights.put("unit", this.unit.toString().lowercase())
                }
            } else {
                for (i in weights.indices) {
                    val iJsonWeight = JSONObject()
                    iJsonWeight.put("value", weights[i].value)
                    iJsonWeight.put(
                        "unit",
                        weights[i].unit.toString().lowercase()
                    )
                    iJsonEquipmentWeights.put((i + 1).toString(), iJsonWeight)
                }
            }

            // Equipment with no usable weight is omitted. The top-level key is "equipment_weights"
            // in non-legacy mode and "equipment_weight" in legacy mode.
            if (iJsonEquipmentWeights.length() > 0)
                jsonEquipmentWeights.put(equipmentID.toString(), iJsonEquipmentWeights)
        }

        if (jsonEquipmentWeights.length() > 0) {
            if (!isLegacy(blockId, workoutTypeStr)) {
                payload.put("equipment_weights", jsonEquipmentWeights)
            } else {
                payload.put("equipment_weight", jsonEquipmentWeights)
            }
        }

        // Difficulty
        val jsonDifficulties = JSONObject()
        // Difficulties per equipment are also keyed by 1-based position, and equipment with an
        // empty list is dropped.
        for ((equipmentID, difficulties) in state.weightDifficulties) {
            val iJsonDifficulties = JSONObject()
            for (i in difficulties.indices) {
                iJsonDifficulties.put((i + 1).toString(), difficulties[i])
            }
            if (iJsonDifficulties.length() > 0)
                jsonDifficulties.put(equipmentID.toString(), iJsonDifficulties)
        }
        if (jsonDifficulties.length() > 0)
            payload.put("weight_difficulty", jsonDifficulties)

        // Exercises
        val exerciseDictionary = JSONObject()
        // Quartile evaluations are stored as objects. Other exercises store a repetition count,
        // and a repeated id is averaged with the stored value by integer division. Example: 10
        // then 15 gives 12, and a third entry of 20 gives (12+20)/2 = 16, not the mean of all
        // three.
        for (exercise in state.exercises) {
            when (exercise) {
                is ExerciseEvaluationQuartile -> {
                    val jsonExo = JSONObject()
                    jsonExo.put("duration", exercise.duration)
                    jsonExo.put("nb_rep", exercise.repetitions)
                    jsonExo.put("choice", exercise.choice)
                    exerciseDictionary.put(exercise.trainingSessionExerciseId.toString(), jsonExo)
                }
                else -> {
                    if (exerciseDictionary.has(exercise.trainingSessionExerciseId.toString())) {
                        val previous = exerciseDictionary.optInt(exercise.trainingSessionExerciseId.toString())
                        exerciseDictionary.put(exercise.trainingSessionExerciseId.toString(), (previous + exercise.repetitions) / 2)
                    } else {
                        exerciseDictionary.put(exercise.trainingSessionExerciseId.toString(), exercise.repetitions)
                    }
                }
            }
        }
        if (exerciseDictionary.length() > 0)
            payload.put("exercises", exerciseDictionary)

        // Blocks
        val blockList = state.blocks.filterKeys { it > 0 }.entries.sortedBy { it.key }.mapIndexed{ index, entry ->
            val blockDetailJson = JSONObject()
            // Blocks with id 0 or less are dropped and the rest are sorted by id, so position is
            // the rank after sorting, not the id. Example: ids {7, 3, 0} give block 3 position 0
            // and block 7 position 1. Durations are truncated to whole seconds.
            blockDetailJson.put("block_id", entry.key)
            blockDetailJson.put("duration", (entry.value.valueInMillis/1000).toInt())
            blockDetailJson.put("position", index)
            blockDetailJson.put("calories", state.calories[entry.key])
            blockDetailJson
        }
        // Blocks without a calories entry contribute 0. The total is truncated to an int and sent
        // only when positive. Example: 12.6 + 3.7 gives 16.
        if (blockList.isNotEmpty()) payload.put("blocks", JSONArray(blockList))

        // Calories
        blockList.sumOf { it.optDouble("calories", 0.0) }.toInt().also { totalCalories ->
            if (totalCalories > 0) payload.put("calories", totalCalories)
        }


        // Specific case ...
        if (blockId > 0) {
            // With a coaching block, only the program and block ids are added. Otherwise FOCUS
            // sends training_focus_id, the listed unique-style types send training_unique_id, and
            // any other type, including the WORKOUT default for a null string, adds neither.
            payload.put("member_coaching_program_id", memberCoachingProgramId)
            payload.put("block_id", blockId)
        } else {
            when (getSessionTypeFromString(workoutTypeStr)) {
                MemberSessionSequential.SessionType.FOCUS -> {
                    payload.put("training_focus_id", workoutId)
                    payload.put("session_no", sessionNo)
                }
                MemberSessionSequential.SessionType.UNIQUE,
                MemberSessionSequential.SessionType.CHALLENGE,
                MemberSessionSequential.SessionType.STRETCHING,
                MemberSessionSequential.SessionType.YOGA,
                MemberSessionSequential.SessionType.BRZYCKI -> {
                    payload.put("training_unique_id", workoutId)
                    payload.put("session_no", sessionNo)
                }
                else -> {}
            }
        }
        // App version
        payload.put("app_version", 418)
        return payload
    }

    private fun isLegacy(blockId: Int, workoutType: String?): Boolean {
        // A null workout type counts as legacy when there is no block; only CUSTOM or a positive
        // blockId switches legacy mode off.
        return blockId == 0 && workoutType != MemberSessionSequential.SessionType.CUSTOM.value
    }

    fun getSessionTypeFromString(workoutType: String?): MemberSessionSequential.SessionType {
        // WORKOUT is the default. A null string returns it straight away, and a string that
        // fromString rejects with IllegalArgumentException is logged and also returns the default.
        var sessionType = MemberSessionSequential.SessionType.WORKOUT
        workoutType?.let {
            try {
                sessionType = MemberSessionSequential.SessionType.fromString(it)
            } catch (e: IllegalArgumentException) {
                Logger.INSTANCE.addInfo(Logger.Category.Error, "Invalid workout session type: $workoutType")
            }
        } ?: run {
            return sessionType
        }
        return sessionType
    }

    @JvmStatic
    fun displayDialogErrorForResumeProgram(
        context: Context,
        error: Error?,
        coachingProgram: CoachingProgram?,
        listener: DialogInterface.OnClickListener = ResumeProgramErrorClickListener
    ) {
        // Program details are logged only when a program is given. The current program id falls
        // back to the string "0" when there is no app member.
        val properties =  hashMapOf<String, Any>()
        coachingProgram?.run {
            properties["Program name"] = name
            properties["Program ID"] = identifier
            properties["Member program ID"] = member_coaching_program_id
            properties["Current program ID"] = ApplicationState.sharedInstance().appMember?.memberCoachingProgramId ?: "0"
        }
        error?.run {
            properties["Error"] = this.toString()
        }

        // The error report is sent on every call, even when both error and program are null.
        Logger.INSTANCE.reportError(Error(Error.Type.FIZCoachingProgramsErrorFailedToStart), "Error resuming coaching program", properties)

        // The dialog cannot be cancelled, so it closes only through the neutral OK button and its
        // listener.
        val alertDialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.common_error))
            .setMessage(context.getString(R.string.coachingprogram_error_cannot_start))
            .setNeutralButton(context.getString(R.string.common_ok), listener)
            .setCancelable(false)
        alertDialog.show()
    }
}
