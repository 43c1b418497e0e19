/*
 * Plays a guided workout. onCreate finds the member session from one of four intent sources, and
 * onSessionLoaded turns it into a task list framed by an intro rest and a closing rest, publishes
 * that list through the tasks LiveData and adds the player fragments. The WorkoutKit fragments
 * then call back through WorkoutKitInterface for assets, music, audio settings, tracking and state
 * persistence, and at the end for saveWorkout and goNextScreen. The view model's saved-session
 * result is kept for the congratulation screen and announced to the player as a NotifySaved
 * action. Go mode is flagged on the shared ApplicationState from onCreate until onDestroy.
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.map
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.go.CongratzActivity
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity
import com.torlano.fizzup.model.analytics.FizzupBatch
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingInstances.MemberSection
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential.SessionType
import com.torlano.fizzup.model.core.trainingInstances.MemberTask
import com.torlano.fizzup.model.database.MemberSessionViewModel
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.MusicManager
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.dashboard.ConversationManager
import com.torlano.utils.DynamicAssetsManager
import com.torlano.utils.download.FizzupAssetPackLocation
import com.torlano.utils.download.FizzupDynamicAssetsManager
import com.torlano.utils.download.WorkoutResourcesUtils
import com.torlano.workoutkit.GoFragment
import com.torlano.workoutkit.GoPauseFragment
import com.torlano.workoutkit.NumPadFragment
import com.torlano.workoutkit.PromptFragment
import com.torlano.workoutkit.RestFragment
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.models.AsymType
import com.torlano.workoutkit.models.Audio
import com.torlano.workoutkit.models.AudioTrack
import com.torlano.workoutkit.models.AudioType
import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.ExecutionMode
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.ExerciseType
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.Recommendation
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.models.Section
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.models.Video
import com.torlano.workoutkit.models.Weight
import com.torlano.workoutkit.models.WeightUnit
import com.torlano.workoutkit.reducers.getChoices
import com.torlano.workoutkit.reducers.getEvaluationChoices
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.utils.AudioPack
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.Tracking
import io.realm.Realm
import org.jdeferred.Promise
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Calendar

/**
 * The guided workout player: loads the member session, turns it into WorkoutKit tasks and hosts
 * GoFragment with its rest, pause and prompt overlays; saves the finished session and moves on.
 */
class GoActivity : FizzupActivity(), WorkoutKitInterface, NumPadFragment.OnNumpadFragmentListener {

    /**
     * The view model lives in this activity's own ViewModelStore and is built by a factory over
     * the shared database's session DAO, so it is kept across configuration changes along with the
     * store.
     */
    internal val sessionViewModel: MemberSessionViewModel by ViewModelLazy(
        MemberSessionViewModel::class, GoActivityViewModelStoreProvider(this), GoActivitySessionViewModelFactoryProvider
    )
    /**
     * Opened lazily on first access; the program-session error observer queries it for the
     * coaching program.
     */
    val realm: Realm by lazy { Realm.getDefaultInstance() }
    /**
     * Comes from the intent, or else from the loaded session; 0 means none and goes into the save
     * payload as 0.
     */
    var memberCoachingProgramId = 0
    /**
     * Null until the first session arrives; the LiveData observers test it so a later emission
     * cannot reload the session and its tasks.
     */
    private var session: MemberSessionSequential? = null
    private var workoutType: String? = null
    /**
     * Read by the player through getTasks; it is set once for each loaded session.
     */
    private val tasks = MutableLiveData<ArrayList<Task>>()
    /**
     * The server reply to the save, handed to CongratzActivity; it is set only by the savedSession
     * observer, so it is still null if goNextScreen runs before that reply arrives.
     */
    private var savedResponse: MemberCoachingProgramSession? = null
    /**
     * These totals are filled in by saveWorkout from the final state and shown on the
     * congratulation screen; they stay 0 if saveWorkout returned early because no session was
     * loaded.
     */
    private var totalDuration = 0
    private var totalCalories = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go)
        supportActionBar?.hide()
        // Set before any loading starts so other code can tell a workout is running; onDestroy
        // clears it.
        ApplicationState.sharedInstance().isCurrentlyInGoMode = true
        memberCoachingProgramId = intent.getIntExtra(EXTRA_MEMBER_COACHING_PROGRAM_ID, 0)
        workoutType = intent.getStringExtra(WORKOUT_TYPE)

        // Both error observers show a dialog whose dismissal ends in closeGoMode.
        sessionViewModel.goProgramSessionError.observe(this, GoProgramSessionErrorObserver(this))
        sessionViewModel.goSessionError.observe(this, GoSessionErrorObserver(this))
        // Only a true value shows the alert; false or null does nothing.
        sessionViewModel.isSuperman.observe(this) { if (it == true) displaySupermanAlert() }
        // Keeps the save response for goNextScreen and tells the player that saving finished.
        sessionViewModel.savedSession.observe(this) {
            savedResponse = it
            DispatcherUtils.dispatch(GoAction.Workout.NotifySaved())
        }

        // The sources are tried in this order: a ready session parcel, a stored session id, the
        // coaching program to resume, then a workout id to fetch. The first one present wins, and
        // when none is present nothing loads.
        val given: MemberSessionSequential? = intent.getParcelableExtra(NextSession.MEMBER_SESSION)
        val sessionId = intent.getIntExtra(SESSION_ID, 0)
        val workoutId = intent.getLongExtra(WORKOUT_ID, 0)
        // After recreation the fragment manager restores the fragments, but the tasks LiveData is
        // new and must be rebuilt, so onSessionLoaded still runs, with addFragments false.
        val firstLoad = savedInstanceState == null
        when {
            given != null -> onSessionLoaded(given, firstLoad)
            // The session == null check keeps later database emissions from replacing a session
            // that has already loaded.
            sessionId != 0 -> sessionViewModel.getSessionById(sessionId).observe(this) { s -> if (s != null && session == null) onSessionLoaded(s, firstLoad) }
            memberCoachingProgramId != 0 -> sessionViewModel.getSessionByResumedMemberCoachingProgramId(memberCoachingProgramId).observe(this) { s ->
                if (s != null && session == null) onSessionLoaded(s, firstLoad)
            }
            // The fetch result is moved onto the UI thread before loading, because onSessionLoaded
            // sets LiveData.value and commits fragments. A missing workoutType falls back to the
            // unique session type.
            workoutId != 0L -> sessionViewModel.fetchUniqueWorkout(workoutId, workoutType ?: SessionType.UNIQUE.value) { s ->
                runOnUiThread { if (session == null) onSessionLoaded(s, firstLoad) }
            }
        }
    }

    private fun onSessionLoaded(s: MemberSessionSequential, addFragments: Boolean) {
        session = s
        // Intent values take priority: the session fills workoutType and the program id only when
        // the intent left them unset.
        if (workoutType == null) workoutType = s.sessionTypeEnum.value
        if (memberCoachingProgramId == 0) memberCoachingProgramId = s.memberCoachingProgramId ?: 0
        // Runs before activeMemberSections is read; a missing SKIP_WARMUP extra counts as false.
        WorkoutUtils.setupMemberSessionSequential(s, intent.getBooleanExtra(SKIP_WARMUP, false))
        val list = toTasks(s.activeMemberSections)
        // The intro video is the first non-null video among the exercises, in task order; if no
        // exercise has one, an empty Video is used.
        val intro = list.firstNotNullOfOrNull { (it as? Exercise)?.video } ?: Video()
        // The player opens on an intro, a rest with the first video as GoFragment's own intro task, and goes
        // from it to the first task; it ends on such a rest, which finishes the workout and shows its save button.
        list.add(0, Rest(Section(0), 0.0, intro))
        list.add(Rest(Section(0), 0.0, intro))
        tasks.value = list
        // When the activity is recreated, returning here keeps the restored fragments from being
        // added a second time.
        if (!addFragments) return
        // The title is a non-empty EXTRA_TITLE, or else the session title, or else an empty
        // string; the same value is passed to GoFragment twice.
        val title = intent.getStringExtra(EXTRA_TITLE)?.takeIf { it.isNotEmpty() } ?: s.title ?: ""
        // A DURATION extra overrides the session's own duration label, and an empty string is used
        // when both are missing.
        val go = GoFragment.newInstance(
            intent.getStringExtra(DURATION) ?: s.durationLabel ?: "", title, R.drawable.carre_notification, title,
            getString(R.string.go_notification_text), quitReasons(), intro, "go_${s.identifier}",
            intent.getLongExtra(WORKOUT_ID, 0), workoutType ?: "", s.identifier
        )
        // All four fragments share one container and are added in this order; only the prompt
        // fragment gets a tag, GoFragment.TAG_PROMPT.
        supportFragmentManager.beginTransaction()
            .add(R.id.goFragment, go)
            .add(R.id.goFragment, RestFragment.newInstance())
            .add(R.id.goFragment, GoPauseFragment.newInstance())
            .add(R.id.goFragment, PromptFragment.newInstance(), GoFragment.TAG_PROMPT)
            .commit()
    }

    /**
     * The choices offered on quitting, each pairing a shown label with a Tracking value.
     */
    private fun quitReasons() = arrayListOf(
        Choice(getString(R.string.go_quit_reason_dislike_exercises), Tracking.Value.REASON_DISLIKE_EXERCISES),
        Choice(getString(R.string.go_quit_reason_cannot_workout_now), Tracking.Value.REASON_CANNOT_WORKOUT_NOW),
        Choice(getString(R.string.go_quit_reason_video_does_not_play), Tracking.Value.REASON_VIDEO_DOES_NOT_PLAY),
        Choice(getString(R.string.go_quit_reason_workout_too_long), Tracking.Value.REASON_WORKOUT_TOO_LONG),
        Choice(getString(R.string.go_quit_reason_other), Tracking.Value.REASON_OTHER)
    )

    // Session model -> WorkoutKit tasks

    private fun toTasks(sections: List<MemberSection>): ArrayList<Task> {
        // Flattens the sections into one ordered list. Every task carries a Section built from its
        // member section, with null fields turned into 0 or an empty string. Tasks that toTask
        // maps to null are dropped, so a section holding only generic prompts adds nothing.
        val list = ArrayList<Task>()
        for (ms in sections) {
            val section = Section(
                blockId = ms.blockId ?: 0, name = ms.sectionLabel ?: "", type = ms.type ?: "",
                calories = ms.nbCalories ?: 0.0, duration = ms.duration ?: 0,
                mode = if (ms.isCircuit) ExecutionMode.Circuit else ExecutionMode.Simple, rounds = ms.nbRounds
            )
            ms.tasks?.forEach { t -> toTask(t, section)?.let(list::add) }
        }
        return list
    }

    /**
     * Maps one member task to a WorkoutKit task, or to null. For exercises, asymetricType is used
     * as an index into AsymType, and a missing or out-of-range index falls back to None. A weight
     * unit of "lb", in any letter case, gives pounds and anything else gives kilograms. The
     * execution text is split on newlines with blank lines dropped.
     */
    private fun toTask(t: MemberTask, section: Section): Task? {
        val exercise = t.trainingExercise
        // The task's own video wins over the exercise's first video; the tint defaults to
        // 0x33383E. With neither video present, video is null.
        val video = (t.video ?: exercise?.arrayVideos?.firstOrNull()?.video)?.let { Video(it, t.tintColor ?: 0x33383E) }
        // Each audio set becomes one Audio, with its type mapped by audioType; an empty track URL
        // is stored as null rather than as an empty string.
        val audios = t.audioSetList?.map { set ->
            Audio(set.trainingAudio.filterNotNull().map { AudioTrack(textToSpeech = it.textToSpeech, uriStr = it.url.ifEmpty { null }) },
                set.timestamp, audioType(set.type))
        }
        // Weight-difficulty tasks get evaluation choices built from their values; every other task
        // gets the plain choice list.
        val choices = if (t.isWeightDifficulty) getEvaluationChoices(t.values) else getChoices(t.values)
        val tseId = t.idTrainingSessionExercises ?: 0
        fun prompt(content: Prompt.Content) = Prompt(title = t.title ?: "", choices = choices, content = content, hint = t.localizedDescription ?: "", section = section)
        // The flags are tested in this order and the first true one decides, so a task marked as
        // both rest and prompt becomes a Rest. A generic prompt with none of the specific prompt
        // flags yields null and is skipped.
        return when {
            // The duration is converted to seconds as a Double, with 0 when missing; the secondary
            // text colour defaults to 0x606060, as it does for exercises.
            t.isRest -> Rest(section, (t.duration ?: 0).toDouble(), video, t.textPrimaryColor ?: 0, t.textSecondaryColor ?: 0x606060, audios)
            t.isPromptHealthEvaluation -> prompt(Prompt.Content.HealthEvaluation)
            t.isPromptExtraDifficulty -> prompt(Prompt.Content.ExtraDifficulty)
            t.isPromptOptionalRecommendations -> prompt(Prompt.Content.OptionalRecommendations)
            t.isPromptExerciseWeight -> prompt(Prompt.Content.ExerciseWeight(tseId))
            t.isWeightDifficulty -> prompt(Prompt.Content.WeightDifficulty(tseId))
            t.isEvaluationQuartile -> prompt(Prompt.Content.EvaluationQuartile)
            t.isPrompt -> null
            else -> Exercise(
                id = t.identifier, exerciseId = (t.idExercise ?: 0).toLong(), name = exercise?.name ?: t.title ?: "",
                phoneticName = exercise?.phoneticName ?: "", trainingSessionExerciseId = tseId,
                type = when {
                    // The calibration flags take priority over the type string, and any type other
                    // than "repetition", null included, is treated as duration-based.
                    t.isCalibrationStart -> ExerciseType.CalibrationStart
                    t.isCalibrationEnd -> ExerciseType.CalibrationEnd
                    t.type == "repetition" -> ExerciseType.Repetition
                    else -> ExerciseType.Duration
                },
                asymType = AsymType.values().getOrElse(t.asymetricType ?: 0) { AsymType.None },
                weight = t.exerciseWeight?.let { Weight(it, if (t.exerciseWeightUnit.equals("lb", true)) WeightUnit.LB else WeightUnit.KG) },
                cover = exercise?.arrayVideos?.firstOrNull()?.cover, video = video, repetitions = t.nbRepetition,
                duration = (t.duration ?: 0).toDouble(), advices = listOfNotNull(exercise?.coachAdvice?.ifEmpty { null }),
                executionSteps = exercise?.execution?.split("\n")?.filter { it.isNotBlank() } ?: emptyList(),
                section = section, rmPercentage = t.val1RMRate, trackingName = exercise?.trackingName,
                textPrimaryColor = t.textPrimaryColor ?: 0, textSecondaryColor = t.textSecondaryColor ?: 0x606060,
                progressionSegment = t.progressionSegment ?: 0, audios = audios, maxValue = t.valMaxRate
            )
        }
    }

    /**
     * Any unknown or null type maps to SOUND.
     */
    private fun audioType(type: String?) = when (type) {
        "instruction" -> AudioType.INSTRUCTION
        "motivation" -> AudioType.MOTIVATION
        "advice" -> AudioType.ADVICE
        "speech_synthesis" -> AudioType.SPEECH_SYNTHESIS
        else -> AudioType.SOUND
    }

    // Activity

    override fun onResume() {
        super.onResume()
        // The screen stays on while the activity is in front; onStop clears the flag once it is no
        // longer visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onBackPressed() {
        // super is not called, so the default finish never happens; the press only becomes a
        // BackPressed action for the player.
        DispatcherUtils.dispatch(GoAction.Workout.BackPressed())
    }

    override fun onDestroy() {
        // Clears the flag that onCreate set.
        ApplicationState.sharedInstance().isCurrentlyInGoMode = false
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the result code, returning from the audio settings screen rebuilds the
        // playlists from the styles now enabled and hands them to UpdatePlaylistDoneCallback.
        if (requestCode == REQUEST_AUDIO_SETTINGS) getPlaylists()?.done(UpdatePlaylistDoneCallback)
    }

    override fun onNumpadSubmitted(value: Int) {
        // A number entered on the numpad answers the current prompt as a choice.
        DispatcherUtils.dispatch(GoAction.Prompt.Answer.Choice(value = value))
    }

    /** The view the exercise animations (GifAnimation) draw into. */
    fun getMainImageView(): ImageView? = findViewById(R.id.mainImageView)

    fun displaySupermanAlert() {
        // Posted to the UI thread so the method can be called from any thread.
        runOnUiThread(SupermanAlertRunnable(this))
    }

    private fun saveExtraDifficultyChanges(state: SaveWorkoutState) {
        // Nothing is sent when there is no app member or no difficulty change; otherwise the save
        // waits for an API token.
        val appMember = ApplicationState.sharedInstance().appMember ?: return
        if (state.difficultyChanges.isNotEmpty()) FizzupAPIBase.getToken()?.done(SaveDifficultyChangesDoneCallback(this, appMember, state))
    }

    // WorkoutKitInterface

    override fun getAssetsPromise(): Promise<FizzupAssetPackLocation?, Void?, Double?>? {
        // The shared manager is cast to FizzupDynamicAssetsManager to reach
        // getOrDownloadAssetsPack, and the pack name is chosen for this context.
        val manager = DynamicAssetsManager.getInstance(application) as FizzupDynamicAssetsManager
        @Suppress("UNCHECKED_CAST")
        return manager.getOrDownloadAssetsPack(WorkoutResourcesUtils.getAssetsPackName(this)) as Promise<FizzupAssetPackLocation?, Void?, Double?>
    }

    /**
     * Keeps the styles MusicManager reports as enabled, in enum order.
     */
    private fun enabledPlaylists() = MusicManager.Playlist.values().filter { MusicManager.isMusicStyleEnabled(it) }

    @Suppress("UNCHECKED_CAST")
    override fun getPlaylists(): Promise<ArrayList<File>, Void?, Double?>? =
        MusicManager.playlistsFilesPromise(enabledPlaylists()) as Promise<ArrayList<File>, Void?, Double?>

    override fun isAdaptativeVolumeEnabled() = AppSettings.hasAdaptativeVolume()

    /**
     * A style of any other type is ignored.
     */
    override fun enableMusicStyle(musicStyle: Any) {
        (musicStyle as? MusicManager.Playlist)?.let { MusicManager.enableMusicStyle(it) }
    }

    override fun trackEvent(name: Tracking.Event, properties: Map<Tracking.Property, String>?) {
        val s = session
        // Session values are used when present; before a session loads, the intent's workout type
        // is used, with 0 for the cycle and workout numbers.
        FizzupKissMetrics.recordWorkoutEvent(name, properties, s?.trackingWorkoutType ?: workoutType, s?.cycleNo ?: 0, s?.workoutNo ?: 0)
        FizzupBatch.recordWorkoutEvent(name, s?.title)
    }

    override fun shouldDisplayCloseButton() = true

    override fun saveState(goState: GoState, workoutFileId: String) {
        // Writes the state with Java serialization to <workoutFileId>.state in the cache
        // directory, replacing any earlier file. getState reads the same path and throws if the
        // file is missing or holds another class.
        ObjectOutputStream(File(cacheDir, "$workoutFileId.state").outputStream()).use { it.writeObject(goState) }
    }

    override fun getState(workoutFileId: String): GoState =
        ObjectInputStream(File(cacheDir, "$workoutFileId.state").inputStream()).use { it.readObject() as GoState }

    override fun getTasks(): LiveData<ArrayList<Task>> = tasks

    /**
     * Each suggestion is mapped when the LiveData emits. A suggestion whose session is not
     * sequential gets block id 0, no tasks and duration 0, and its start button text falls back to
     * the title and then to an empty string.
     */
    override fun getRecommendations(): LiveData<List<Recommendation>> = sessionViewModel.goSuggestionsList.map { list ->
        list.map { g ->
            val s = g.session as? MemberSessionSequential
            Recommendation(g.title ?: "", s?.blockId ?: 0, s?.let { toTasks(it.activeMemberSections) } ?: emptyList(),
                duration = s?.duration ?: 0, startButton = Choice(g.primaryButtonText ?: g.title ?: "", s?.blockId))
        }
    }

    override fun fetchAllRecommendations() {
        // Fetched for the session's next workout date, which is null until a session loads.
        sessionViewModel.fetchAllRecommendations(session?.nextWorkoutDate)
    }

    override fun hasActivatedMusic() = enabledPlaylists().isNotEmpty()

    override fun musicSample(musicStyles: Any?): ArrayList<File> {
        // The sample uses the given style, or else the enabled styles, or else every style, so a
        // sample exists even with all music turned off.
        val styles = (musicStyles as? MusicManager.Playlist)?.let { listOf(it) }
            ?: enabledPlaylists().ifEmpty { MusicManager.Playlist.values().toList() }
        return MusicManager.getDefaultFileOfPlaylists(styles)
    }

    override fun hasSeenVoiceActivationScreen() = AppSettings.hasSeenVoiceCoachScreen()

    override fun setVoicePreference(isEnabled: Boolean) {
        // A single switch sets instructions, motivation and advice together.
        AppSettings.setVoiceInstructions(isEnabled)
        AppSettings.setVoiceMotivation(isEnabled)
        AppSettings.setVoiceAdvice(isEnabled)
    }

    override fun setHasSeenVoiceActivationScreen(hasSeen: Boolean) = AppSettings.setHasSeenVoiceCoachScreen(hasSeen)

    override fun setHasSeenMusicScreen(hasSeen: Boolean) = AppSettings.setHasSeenMusicScreen(hasSeen)

    override fun getAudioPack(): AudioPack = WorkoutUtils.audioPack

    override fun getEnabledAudioTypes(): ArrayList<AudioType> {
        // SOUND is always included. Speech synthesis is added when it is enabled or forced; for
        // example, with only forced TTS on, the list is SOUND then SPEECH_SYNTHESIS.
        val types = arrayListOf(AudioType.SOUND)
        if (AppSettings.hasVoiceInstructions()) types.add(AudioType.INSTRUCTION)
        if (AppSettings.hasVoiceMotivation()) types.add(AudioType.MOTIVATION)
        if (AppSettings.hasVoiceAdvice()) types.add(AudioType.ADVICE)
        if (AppSettings.hasSpeechSynthesis() || AppSettings.hasEnableForcedTtsCoach()) types.add(AudioType.SPEECH_SYNTHESIS)
        return types
    }

    override fun closeGoMode(state: SaveWorkoutState?) {
        // Finishes with NextSession's close result code rather than RESULT_OK, which goNextScreen
        // uses.
        setResult(NextSession.goActivityResultCodeClose)
        finish()
    }

    override fun saveWorkout(state: SaveWorkoutState) {
        // With no loaded session nothing is recorded. Local counters are updated before the server
        // save: the warmup date, the workout count, the per-member training count, and the streak,
        // which grows by one only when isLastTrainingSessionDoneToday is false.
        val s = session ?: return
        AppSettings.setLastWarmupDate(Calendar.getInstance().time)
        AppSettings.incrementWorkoutCount()
        ApplicationState.sharedInstance().appMember?.let { AppSettings.setNumberOfTrainingsForMember(it, AppSettings.getNumberOfTrainingsForMember(it) + 1) }
        if (!AppSettings.isLastTrainingSessionDoneToday()) ApplicationState.sharedInstance().appMember?.let { it.straightDays = it.straightDays + 1 }
        totalDuration = state.duration
        // Calories are summed over every entry of the state's map and then truncated; for example,
        // 12.6 and 30.7 give 43.
        totalCalories = state.calories.values.sum().toInt()
        // The fitness session is saved only when fitness tracking is on and the duration is above
        // 0.
        if (AppSettings.isFitnessTrackingEnabled() && totalDuration > 0) sessionViewModel.saveFitSession(this, s.title, state, s.slugMethod, workoutType)
        saveExtraDifficultyChanges(state)
        val type = s.sessionTypeEnum
        val payload = WorkoutUtils.getPayload(state, s.blockId ?: 0, memberCoachingProgramId, s.sessionNo ?: 0,
            (s.trainingUniqueId ?: 0).toLong(), workoutType, s.memberCustomWorkoutId)
        // A positive block id or the WORKOUT type is tested before the other types, so a CUSTOM
        // session with a block id still goes to saveWorkout. Types with no match fall through to
        // saveUniqueWorkout.
        when {
            (s.blockId ?: 0) > 0 || type == SessionType.WORKOUT -> sessionViewModel.saveWorkout(s.identifier, payload, state.duration)
            type == SessionType.CUSTOM -> sessionViewModel.saveCustomWorkout(s.identifier, payload, state.duration)
            type == SessionType.FOCUS -> sessionViewModel.saveFocus(s.identifier, payload, state, type, s.trainingUniqueId)
            type == SessionType.EXTRA -> sessionViewModel.saveRecommendation(s.identifier, payload, state, type)
            else -> sessionViewModel.saveUniqueWorkout(s.identifier, payload, state, type)
        }
    }

    override fun goNextScreen(state: SaveWorkoutState) {
        // The custom workout id goes into the notification bundle only for CUSTOM sessions;
        // otherwise a null bundle is sent. CongratzActivity receives savedResponse, which is still
        // null if the save reply has not arrived.
        ApplicationState.sharedInstance().shouldRefreshHomeView = true
        val custom = session?.takeIf { it.sessionTypeEnum == SessionType.CUSTOM }
        FizzupNotifications.sendNotification(this, custom?.let { Bundle().apply { putInt("FizzupNotifications.EXTRA_CUSTOM_WORKOUT_ID", it.memberCustomWorkoutId) } }, "EndOfWorkout")
        ConversationManager.sharedInstance().refreshAll()
        startActivity(CongratzActivity.newInstance(this, totalDuration, totalCalories, savedResponse))
        setResult(RESULT_OK)
        finish()
    }

    override fun hasSeenMaxExplanation() = AppSettings.hasSeenMaxExplanation()

    override fun setHasSeenMaxExplanation(hasSeen: Boolean) = AppSettings.setHasSeenMaxExplanation(hasSeen)

    override fun openAudioSettings() {
        val intent = Intent(this, FizzupPreferencesActivity::class.java)
        intent.putExtra(FizzupPreferencesActivity.EXTRA_SUB_PREFERENCE, "audio")
        startActivityForResult(intent, REQUEST_AUDIO_SETTINGS)
    }

    override fun getApplicationContext(): Context = super.getApplicationContext()

    override fun hideShareMenu() {}

    /** Shows the workout's exercise list, as the pause screen's list button does. */
    fun buttonListClicked() = DispatcherUtils.dispatch(GoAction.Workout.ExerciseList())

    companion object {
        // Intent extra keys read in onCreate and onSessionLoaded.
        const val SESSION_ID = "GoActivity.SESSION_ID"
        const val WORKOUT_ID = "GoActivity.WORKOUT_ID"
        const val WORKOUT_TYPE = "GoActivity.WORKOUT_TYPE"
        const val EXTRA_MEMBER_COACHING_PROGRAM_ID = "GoActivity.EXTRA_MEMBER_COACHING_PROGRAM_ID"
        const val DURATION = "GoActivity.DURATION"
        const val EXTRA_TITLE = "GoActivity.EXTRA_TITLE"
        const val SKIP_WARMUP = "GoActivity.SKIP_WARMUP"
        // The request code that onActivityResult matches for the audio settings screen.
        const val REQUEST_AUDIO_SETTINGS = 2352
    }
}
