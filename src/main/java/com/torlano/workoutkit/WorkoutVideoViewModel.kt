/*
 * Drives the state of a workout video screen. Player position ticks become progress, time and
 * exercise labels, overlay and skip-button visibility, playback stage changes, and one workout
 * save at the end. The view calls updateProgressBar on each tick and schedules the next tick with
 * the delay published in setHandlerCallback. Touches, play, pause, skip, seek and quit-prompt
 * calls change the same LiveData fields, and several read-only values are mapped from the playback
 * stage. Play, pause, seek and progress are also sent to a cast singleton, and timer tasks that
 * run off the main thread use postValue.
 */
package com.torlano.workoutkit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.utils.DateUtils
import com.torlano.utils.googleCast.FizzupGoogleCast
import com.torlano.workoutkit.interfaces.WorkoutVideoKitInterface
import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.workoutkit.utils.VideoMetaData
import com.torlano.workoutkit.utils.VideoMetadataNavigationGroup
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import org.jdeferred.Promise

/**
 * metaData start and end are compared with player positions in milliseconds, so every duration
 * here is end minus start in milliseconds.
 */
class WorkoutVideoViewModel(
    private val workoutVideoKit: WorkoutVideoKitInterface,
    private val metaData: VideoMetaData
) : ViewModel() {

    /* Play/pause */
    private val _playbackStage = MutableLiveData(PlaybackStage.INIT)
    /**
     * The stage goes from INIT to IN_INTRO on the first play. It becomes STARTED when a tick lands
     * inside the start to end range while the progress bar alpha reads 0. It becomes ENDED once
     * progress reaches the workout duration.
     */
    val playbackStage: LiveData<PlaybackStage> get() = _playbackStage


    /* Title */
    val titleLabelAlpha: LiveData<Float> = playbackStage.map(TitleLabelAlphaFunction::apply)

    val durationLabelAlpha: LiveData<Float> = playbackStage.map(DurationLabelAlphaFunction::apply)

    /**
     * A start of 5000 and an end of 65000 give 60000 ms, the same value getWorkoutDuration
     * returns.
     */
    val totalDuration: Int = metaData.end - metaData.start
    val titleLabel: String = metaData.title ?: ""

    private val _currentDurationLabel = MutableLiveData("")
    val currentDurationLabel: LiveData<String> get() = _currentDurationLabel

    private val _currentExerciseLabel = MutableLiveData("")
    val currentExerciseLabel: LiveData<String> get() = _currentExerciseLabel

    private val _isOverlayShown = MutableLiveData(true)
    val isOverlayShown: LiveData<Boolean> get() = _isOverlayShown


    /* Cover */
    val isCoverShown: LiveData<Boolean> = _playbackStage.map(IsCoverShownFunction::apply)


    /* Quit prompt */
    private val _isPromptShown = MutableLiveData(false)
    val isPromptShown: LiveData<Boolean> get() = _isPromptShown


    /* Progress bar */
    val progressBarAlpha: LiveData<Float> = playbackStage.map(ProgressBarAlphaFunction::apply)

    private val _progressBarProgress = MutableLiveData(0)
    val progressBarProgress: LiveData<Int> get() = _progressBarProgress


    /* Skip button */
    private val _isSkipButtonShown = MutableLiveData<Boolean>()
    /**
     * Observers get a value only when it differs from the last one, so hide calls repeated on
     * every tick don't re-notify the view.
     */
    val isSkipButtonShown: LiveData<Boolean> get() =
        _isSkipButtonShown.distinctUntilChanged()

    private var _isReviewButtonShown = MutableLiveData(false)
    val isReviewButtonShown: LiveData<Boolean> get() = _isReviewButtonShown


    /* Done text label */
    val doneTxtVisibility: LiveData<Boolean> = _playbackStage.map(DoneTxtVisibilityFunction::apply)


    /* Save */
    val saveBtnVisibility: LiveData<Boolean> = _playbackStage.map(SaveBtnVisibilityFunction::apply)

    /**
     * This is recomputed only when overlay visibility changes. Stage and state are read at that
     * moment, and the result is forced to false during INIT or buffering.
     */
    val displayNavigationControls: LiveData<Boolean> = _isOverlayShown.map {
            return@map if (_playbackStage.value == PlaybackStage.INIT || _playbackState.value == PlaybackState.BUFFERING) {
                false
            } else {
                it
            }
        }

    private val _isSaveButtonLoading = MutableLiveData<Boolean>()
    val isSaveButtonLoading: LiveData<Boolean> get() =
        _isSaveButtonLoading.distinctUntilChanged()

    /**
     * This is non-null once a save has started, which stops didFinishWorkout from saving a second
     * time.
     */
    private var savePromise: Promise<*, *, *>? = null


    /* Timers */
    var overlayTimer : Timer? = null
    var skipButtonTimer : Timer? = null


    /* Duration historic */
    private val skippedGroup: ArrayList<VideoMetadataNavigationGroup> = arrayListOf()
    /**
     * This wall-clock time is set when the stage becomes STARTED and is saved as the workout start
     * time.
     */
    private var startDate: Long = 0

    /**
     * A value of -1 means no group has been reached yet. Methods that index navigationGroups with
     * it directly need it to be at least 0.
     */
    var currentNavigationGroupIndex = -1
    var currentMetaDataItemIndex = -1

    /**
     * Each tick first publishes 0 and then publishes a delay only if ticking should go on, so an
     * observer sees 0 as the last value when ticking stops.
     */
    private val _setHandlerCallback = MutableLiveData<Long>()
    val setHandlerCallback: LiveData<Long> get() = _setHandlerCallback

    /**
     * A skip publishes the end of the group here, and the view performs the actual seek.
     */
    private val _seekPosition = MutableLiveData<Long>()
    val seekPosition: LiveData<Long> get() = _seekPosition

    enum class PlaybackState {
        PLAYING,
        PAUSED,
        BUFFERING
    }
    enum class PlaybackStage {
        INIT,
        IN_INTRO,
        STARTED,
        ENDED
    }
    data class WorkoutVideoError(val message: String, val data: HashMap<String, Any?>)

    private val _playbackState = MutableLiveData<PlaybackState>()
    val playbackState: LiveData<PlaybackState> get() = _playbackState


    /**
     * The first play leaves INIT. Overlay and skip button are hidden so the video plays
     * unobstructed.
     */
    fun play() {
        _playbackState.value = PlaybackState.PLAYING
        if (_playbackStage.value == PlaybackStage.INIT) {
            _playbackStage.value = PlaybackStage.IN_INTRO
        }
        _isOverlayShown.value = false
        isSkipButtonShown(false)
        FizzupGoogleCast.getInstance().playMedia()
    }

    /**
     * The pending auto-hide is cancelled so the overlay stays up while paused. Skip is offered
     * only for an optional group that hasn't been passed yet.
     */
    fun pause(position: Long) {
        overlayTimer?.cancel()
        overlayTimer = null
        _playbackState.value = PlaybackState.PAUSED
        _isOverlayShown.value = true
        if (isSectionSkippable(position)) {
            isSkipButtonShown(true)
        }
        FizzupGoogleCast.getInstance().pauseMedia()
    }

    /**
     * Touches act only while playing and before the end, and they toggle the overlay. Showing it
     * starts a 3000 ms auto-hide on a Timer thread, hence postValue. Cancelling the old timer
     * means only the latest touch counts.
     */
    fun videoTouched(position: Long) {
        if (_playbackState.value == PlaybackState.PLAYING &&
            _playbackStage.value != PlaybackStage.ENDED
        ) {
            if (_isOverlayShown.value == true) {
                _isOverlayShown.value = false
                isSkipButtonShown(false)
                overlayTimer?.cancel()
                overlayTimer = null;
            } else {
                _isOverlayShown.value = true
                skipButtonTimer?.cancel()
                skipButtonTimer = null
                if (isSectionSkippable(position)) {
                    isSkipButtonShown(true)
                }
                overlayTimer?.cancel()
                overlayTimer = Timer()
                overlayTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        _isOverlayShown.postValue(false)
                        isSkipButtonShown(false, true)
                    }
                }, 3000)
            }
        }
    }

    fun updateProgressBar(position: Long, playbackState: Int) {
        metaData?.let { metaData ->
            val relativePosition = (position - metaData.start).toInt()
            // With position 20000 and start 5000, relativePosition is 15000.
            if (position >= metaData.start
                && position < metaData.end
                && progressBarAlpha.value == 0f
            ) {
                _playbackStage.value = PlaybackStage.STARTED
                startDate = Date().time
                updateVideoProgression(relativePosition)
            } else if (progressBarAlpha.value == 1f) {
                updateVideoProgression(relativePosition)
            }

            // The index advances by at most one per tick, so a jump past several group starts is
            // caught up over several ticks.
            if (metaData.navigationGroups.isNotEmpty() &&
                currentNavigationGroupIndex < metaData.navigationGroups.size - 1 &&
                position >= metaData.navigationGroups[currentNavigationGroupIndex + 1].start
            ) {
                currentNavigationGroupIndex += 1
                val group = metaData.navigationGroups[currentNavigationGroupIndex]
                // Reaching an optional group shows the skip button for 3000 ms.
                if (group.isOptional) {
                    isSkipButtonShown(true)
                    skipButtonTimer?.cancel()
                    skipButtonTimer = Timer().also {
                        it.schedule(object : TimerTask() {
                            override  fun run() {
                                isSkipButtonShown(false, true)
                            }
                        }, 3000)
                    }
                }
            }

            // When start is before end, this is true only inside the start to end range. Outside
            // it, the label is cleared once.
            if ((position >= metaData.start) == (position < metaData.end)) {
                _currentDurationLabel.value = DateUtils.formatHours((position / 1000).toInt()) +
                    "/" +
                    DateUtils.formatHours(metaData.end / 1000)
            } else if (_currentDurationLabel.value != "") {
                _currentDurationLabel.value = ""
            }

            // 15000 of 60000 gives 25, which is sent as 0.25.
            val progress = relativePosition * 100.0f / getWorkoutDuration()
            FizzupGoogleCast.getInstance().sendProgressionData(_currentDurationLabel.value, progress/100)
            // Once the index reaches the last item this block stops running, so the last label
            // stays.
            if (!metaData.metaData.isEmpty() &&
                currentMetaDataItemIndex < metaData.metaData.size - 1
            ) {
                // The index starts at -1, so the first tick moves it to the first item whenever
                // metaData is not empty.
                if (currentMetaDataItemIndex < 0 || position >= metaData.metaData[currentMetaDataItemIndex].end) {
                    currentMetaDataItemIndex += 1
                }
                // The label stays blank between the end of one item and the start of the next.
                if (position >= metaData.metaData[currentMetaDataItemIndex].start) {
                    _currentExerciseLabel.value = metaData.metaData[currentMetaDataItemIndex].name
                } else {
                    _currentExerciseLabel.value = ""
                }
            }
        }
        // A player state of 2 shows the overlay as buffering. Any other state while buffering goes
        // back to playing with the overlay hidden.
        if (_playbackStage.value != PlaybackStage.INIT) {
            if (playbackState == 2) {
                _isOverlayShown.value = true
                _playbackState.value = PlaybackState.BUFFERING
            } else if (_playbackState.value == PlaybackState.BUFFERING) {
                _isOverlayShown.value = false
                _playbackState.value = PlaybackState.PLAYING
            }
        }
        // Handler update system
        _setHandlerCallback.value = 0L
        // States 1 and 4 stop ticking. While playing with state 3, ticks align to whole seconds:
        // position 12350 gives 650 ms, and 12900 gives 100, which is raised to 1100.
        if (playbackState != 1 && playbackState != 4) {
            var delay = 1000L
            if (_playbackState.value == PlaybackState.PLAYING && playbackState == 3) {
                delay -= position % 1000L
                if (delay < 200) {
                    delay += 1000
                }
            }
            _setHandlerCallback.value = delay
        }

    }

    /**
     * This requires currentNavigationGroupIndex to be at least 0.
     */
    fun getCurrentGroupSkipLabel(): String {
        return metaData.navigationGroups[currentNavigationGroupIndex].skipLabel ?: ""
    }

    private fun updateVideoProgression(newProgress: Int) {
        _progressBarProgress.value = newProgress
        // Reaching the duration ends the workout and triggers the save.
        if (newProgress >= getWorkoutDuration()) {
            _playbackStage.value = PlaybackStage.ENDED
            _isOverlayShown.value = false
            didFinishWorkout()
        }
    }

    private fun didFinishWorkout() {
        if (savePromise == null) {
            // Durations are in milliseconds. A 600000 ms workout with a skipped group from 60000
            // to 120000 gives 540000, which is saved as 540 seconds.
            var durationSkipped = 0
            skippedGroup.forEach {
                durationSkipped += it.end - it.start
            }
            val duration = totalDuration - durationSkipped
            var earnedCaloriesInGroups = 0
            skippedGroup.forEach {
                earnedCaloriesInGroups += it.calories
            }
            // The calories of all groups minus those of the skipped groups are saved, so 100 minus
            // 20 gives 80.
            var maxCaloriesInGroups = 0
            metaData.navigationGroups.forEach {
                maxCaloriesInGroups += it.calories
            }
            val chronoBySource = hashMapOf(
                metaData.identifier to ChronoState(duration.toLong(), startDate)
            )
            val caloriesBySource = hashMapOf(
                metaData.identifier to maxCaloriesInGroups - earnedCaloriesInGroups.toDouble()
            )
            val saveState = SaveWorkoutState(
                duration = duration / 1000,
                blocks = chronoBySource,
                calories = caloriesBySource,
                startTime = startDate,
            )
            val promise = workoutVideoKit.saveWorkout(saveState)
            savePromise = promise
            // The callback moves on by itself only if the user has already tapped save, which is
            // shown by the loading flag.
            promise?.always { _, _, _ ->
                if (_isSaveButtonLoading.value == true) {
                    workoutVideoKit.goNextScreen()
                }
            }
        }
    }

    /**
     * If the save has already settled, this moves on at once. Otherwise it sets the loading flag,
     * and the always callback of the save moves on later.
     */
    fun saveButtonClicked() {
        if (savePromise?.isResolved == true || savePromise?.isRejected == true) {
            return workoutVideoKit.goNextScreen()
        }
        _isSaveButtonLoading.value = true
    }

    /**
     * Only optional groups can be skipped. A skipped group is recorded so its duration and
     * calories come out of the saved totals.
     */
    fun skipButtonClicked() {
        val currentGroup = getCurrentGroup()

        if (currentGroup.isOptional) {
            skippedGroup.add(currentGroup)
            _seekPosition.value = currentGroup.end.toLong()
            isSkipButtonShown(false)
            skipButtonTimer?.cancel()
            skipButtonTimer = null;
        }
    }

    private fun getCurrentGroup(): VideoMetadataNavigationGroup {
        return metaData.navigationGroups[currentNavigationGroupIndex]
    }

    /**
     * Hiding is ignored while the review button is shown. postValue lets Timer threads call this.
     */
    fun isSkipButtonShown(value: Boolean, postValue: Boolean = false) {
        if (value) {
            if (postValue) {
                _isSkipButtonShown.postValue(true)
            } else {
                _isSkipButtonShown.value = true
            }
        } else if (_isReviewButtonShown.value == false) {
            if (postValue) {
                _isSkipButtonShown.postValue(false)
            } else {
                _isSkipButtonShown.value = false
            }
        }
    }

    /**
     * Hiding works only when the skip button reads false, which mirrors the rule in
     * isSkipButtonShown.
     */
    fun isReviewButtonShown(value: Boolean) {
        if (value) {
            _isReviewButtonShown.value = true
        } else if (isSkipButtonShown.value == false) {
            _isReviewButtonShown.value = false
        }
    }

    /*** Meta data ***/
    fun getCover():String {
        return metaData.cover ?: ""
    }

    fun getWorkoutDuration():Int {
        return metaData.end - metaData.start
    }

    /**
     * This is true only when a group has been reached, that group is optional, and the position is
     * still before its end.
     */
    private fun isSectionSkippable(position: Long): Boolean {
        return currentNavigationGroupIndex >= 0 &&
            metaData.navigationGroups[currentNavigationGroupIndex].isOptional &&
                position < metaData.navigationGroups[currentNavigationGroupIndex].end
    }

    fun hideQuitPrompt() {
        _isPromptShown.value = false
        _playbackState.value = PlaybackState.PLAYING
    }

    /**
     * Integer division truncates, so an end of 600000 and a position of 530000 give 70000 ms,
     * which is 1 minute.
     */
    fun timeInMinute(currentPosition: Long) : Int {
        return ((metaData.end - currentPosition)/1000/60).toInt()
    }

    /**
     * Showing the prompt pauses playback and hiding it resumes. Nothing happens once the stage is
     * ENDED.
     */
    fun toggleQuitPromptDisplay() {
        if (_playbackStage.value != PlaybackStage.ENDED) {
            _isPromptShown.value = _isPromptShown.value == false
            _playbackState.value = if (_isPromptShown.value == false) PlaybackState.PLAYING else PlaybackState.PAUSED
        }
    }

    /**
     * Only source errors are logged, together with the title when there is one.
     */
    fun handlePlayerError(error: ExoPlaybackException) {
        when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                val data: HashMap<String, Any?> = hashMapOf()
                metaData?.title?.let {
                    data["Source"] = it
                }
                workoutVideoKit.logError("Error reading video source", data)
            }
            else -> {
            }
        }
    }

    /**
     * The local seek is clamped at 0. currentPosition is read again after seeking, and the group
     * index goes back one step if the new position is before the start of the current group.
     */
    fun backwardsButtonClicked(player: Player) {
        val newPosition = player.currentPosition - 15000L
        player.seekTo(max(0L, newPosition))
        FizzupGoogleCast.getInstance().seek(newPosition)
        if (currentNavigationGroupIndex >= 0 &&
            player.currentPosition < metaData.navigationGroups[currentNavigationGroupIndex].start) {
            currentNavigationGroupIndex -= 1
        }
    }

    /**
     * The local seek is clamped to the content duration.
     */
    fun forwardsButtonClicked(player: Player) {
        val newPosition = player.currentPosition + 15000L
        player.seekTo(min(newPosition, player.contentDuration))
        FizzupGoogleCast.getInstance().seek(newPosition)
    }

    /**
     * Cancelling the timers stops pending tasks from posting values after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        overlayTimer?.cancel()
        overlayTimer = null
        skipButtonTimer?.cancel()
        skipButtonTimer = null
        super.onCleared()
    }

    /**
     * The factory passes the kit and the metadata into the constructor, since the ViewModel has no
     * no-argument constructor.
     */
    class WorkoutVideoViewModelFactory(
        private val workoutVideoKit: WorkoutVideoKitInterface,
        private val metaData: VideoMetaData,
    ): ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T: ViewModel> create(modelClass: Class<T>): T {
            return WorkoutVideoViewModel(workoutVideoKit, metaData) as T
        }
    }
}
