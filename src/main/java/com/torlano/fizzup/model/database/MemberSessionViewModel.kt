/*
 * Exposes member training sessions to the UI and runs their fetching, resuming and saving through
 * MemberSessionSequentialSessionRepository. Local reads come back as repository LiveData, some of
 * it filtered with distinctUntilChanged. Network work runs inside token-receiving blocks, and
 * their results go to private MutableLiveData fields that observers see only through read-only
 * getters. Two Deferred fields stop a second unique-workout fetch or program resume from starting
 * while one is still active. Launching a program goes from launchSessionOrDisplayPopup to
 * launchSessionOrProgram, and then to resumeCoachingProgramAndStartWorkout when there is no
 * current stored session.
 */
package com.torlano.fizzup.model.database

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.analytics.FizzupBatch
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.programs.CoachingProgram
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.dashboard.ConversationManager
import com.torlano.fizzup.utils.dashboard.GraphSuggestion
import com.torlano.fizzup.utils.fit.FitnessTracker
import com.torlano.fizzup.utils.fit.FitnessTrackerSession
import com.torlano.utils.DateUtils
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.singleArgViewModelFactory
import com.torlano.workoutkit.states.SaveWorkoutState
import io.realm.Realm
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class MemberSessionViewModel(private val sessionRepository: MemberSessionSequentialSessionRepository) : FizzupViewModel() {
    /**
     * Holds the resume request that is running. resumeCoachingProgram returns this same Deferred
     * while it is active, so callers that overlap await one request rather than start a second.
     */
    private var resumeCoachingProgramDeferred: Deferred<APIResponse<MemberSessionSequential>>? = null
    /**
     * Set by fetchUniqueWorkout. While it is active, further fetchUniqueWorkout calls return at
     * once without running their callback.
     */
    var uniqueWorkoutDeferred: Deferred<APIResponse<MemberSessionSequential>>? = null

    // Recommendations
    private val _suggestionsList = MutableLiveData<List<GraphSuggestion>>(ArrayList())
    /**
     * Starts as an empty list, so observers get a value before the first fetch.
     * fetchRecommendationsVideo also posts an empty list when the response has no data.
     */
    public val suggestionsList: LiveData<List<GraphSuggestion>> get() = _suggestionsList

    private val _goSuggestionsList = MutableLiveData<List<GraphSuggestion>>()
    /**
     * Has no initial value, unlike suggestionsList, so observers see nothing until
     * fetchAllRecommendations first completes.
     */
    public val goSuggestionsList: LiveData<List<GraphSuggestion>> get() = _goSuggestionsList

    private val _goProgramSessionError = MutableLiveData<Error>()
    public val goProgramSessionError: LiveData<Error> get() = _goProgramSessionError

    private val _goSessionError = MutableLiveData<Error>()
    /**
     * Written by fetchUniqueWorkout on any failure and by saveRecommendation on errors other than
     * item-already-exists.
     */
    public val goSessionError: LiveData<Error> get() = _goSessionError

    // Workout
    private val _savedSession = MutableLiveData<MemberCoachingProgramSession>()
    /**
     * saveWorkout, saveCustomWorkout and saveRecommendation post the response data as is, so
     * observers must allow null. saveFocus and saveUniqueWorkout post a newly wrapped object
     * instead.
     */
    public val savedSession: LiveData<MemberCoachingProgramSession> get() = _savedSession

    private val _isSuperman = MutableLiveData<Boolean>()
    public val isSuperman: LiveData<Boolean> get() = _isSuperman

    // Resume session
    private val _resumeIsloading = MutableLiveData<Boolean>()
    /**
     * True while resumeCoachingProgramAndStartWorkout awaits the resume call. It goes back to
     * false once the call returns, whether the call succeeded or failed.
     */
    public val resumeIsloading: LiveData<Boolean> get() = _resumeIsloading

    private val _displayAlreadyTrainedAlert = MutableLiveData<ProgramSessionData>()
    /**
     * Set by launchSessionOrDisplayPopup instead of launching. It holds the same
     * ProgramSessionData, so that value can later be passed on to launchSessionOrProgram.
     */
    public val displayAlreadyTrainedProgramSession: LiveData<ProgramSessionData> get() = _displayAlreadyTrainedAlert

    private val _launchSession = MutableLiveData<MemberSessionSequential>()
    /**
     * Fed by both launch paths. A current program's stored session is set right away, and a
     * resumed program's session is posted after the network call.
     */
    public val launchSession: LiveData<MemberSessionSequential> get() = _launchSession

    private val _resumeErrorAlert = MutableLiveData<APIResponse<CoachingProgram>>()
    /**
     * Pairs the resume error, which may be null, with the program that failed, so observers know
     * which program could not be resumed.
     */
    public val resumeErrorAlert: LiveData<APIResponse<CoachingProgram>> get() = _resumeErrorAlert

    companion object {
        val FACTORY = singleArgViewModelFactory(::MemberSessionViewModel)
    }

    /**
     * When session is null, launchSessionOrProgram resumes the program over the network instead of
     * launching directly.
     */
    class ProgramSessionData(val program: CoachingProgram, val session: MemberSessionSequential? = null)

    fun getProgramMemberSession(memberId: Int, memberCoachingProgramId: Int): LiveData<MemberSessionSequential> {
        /**
         * distinctUntilChanged drops an emission equal to the one before it, so observers do not
         * rerun when the repository sends the same session again.
         */
        return sessionRepository.getProgramMemberSession(memberId, memberCoachingProgramId).distinctUntilChanged() as LiveData<MemberSessionSequential>
    }

    /**
     * The repository result is not posted anywhere by this view model.
     */
    fun fetchMemberProgramSession() {
        launchApiCallWithToken { token ->
            sessionRepository.fetchMemberProgramSession(token)
        }
    }

    public fun fetchRecommendationsVideo() {
        launchApiCallWithToken { token ->
            _suggestionsList.postValue(sessionRepository.fetchRecommendationsVideo(token).data ?: ArrayList())
        }
    }

    /**
     * nextWorkoutDate is passed through unchanged and may be null. Missing data falls back to an
     * empty list, as in fetchRecommendationsVideo.
     */
    public fun fetchAllRecommendations(nextWorkoutDate: String?) {
        launchApiCallWithToken { token ->
            _goSuggestionsList.postValue(sessionRepository.fetchAllRecommendations(token, nextWorkoutDate).data ?: ArrayList())
        }
    }

    public fun getSessionById(id: Int): LiveData<MemberSessionSequential> {
        return sessionRepository.getSessionById(id).distinctUntilChanged() as LiveData<MemberSessionSequential>
    }

    /**
     * sessionType defaults to 0. Unlike getSessionById, this reader has no distinctUntilChanged,
     * so equal values reach observers again.
     */
    public fun getSessionByResumedMemberCoachingProgramId(memberCoachingProgramId: Int, sessionType: Int = 0): LiveData<MemberSessionSequential> {

        return sessionRepository.getSessionByResumedMemberCoachingProgramId(memberCoachingProgramId, sessionType) as LiveData<MemberSessionSequential>
    }

    public fun getSessionByMemberCoachingProgramId(memberCoachingProgramId: Int): LiveData<MemberSessionSequential> {
        return sessionRepository.getSessionByMemberCoachingProgramId(memberCoachingProgramId) as LiveData<MemberSessionSequential>
    }

    public fun getUniqueSessionById(uniqueId: Long, workoutType: Int): LiveData<MemberSessionSequential> {
        return sessionRepository.getUniqueSessionByIdLiveData(uniqueId, workoutType) as LiveData<MemberSessionSequential>
    }

    /**
     * Reads on the IO dispatcher and calls block on that same coroutine, off the main thread.
     * session is null when nothing matches.
     */
    public fun getUniqueSessionById(uniqueId: Long, workoutType: Int, block: (session: MemberSessionSequential?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val session = sessionRepository.getUniqueSessionById(uniqueId, workoutType)
            block(session)
        }
    }

    public fun fetchUniqueWorkout(uniqueWorkoutId: Long, workoutType: String, block: (session: MemberSessionSequential) -> Unit) {
        // A call made while the previous fetch is still active returns here, and its block is
        // never run.
        if (uniqueWorkoutDeferred?.isActive == true) {
            return
        }

        uniqueWorkoutDeferred = asyncApiCallWithToken { token ->
            val workoutId = sessionRepository.getUniqueWorkout(uniqueWorkoutId, workoutType)
            // A null id skips the network call and reports an item-not-found error instead.
            if(workoutId != null) {
                val workoutData = sessionRepository.fetchUniqueWorkout(workoutId, token)
                // On error only goSessionError is told. block runs only when there is no error.
                workoutData.error?.let { _goSessionError.postValue(it) } ?: run {
                    block(workoutData.data)
                }
                // Also the Deferred's result, so anyone awaiting uniqueWorkoutDeferred gets this
                // same response.
                workoutData
            } else {
                val e = Error(Error.Type.FizzupErrorItemNotFound)
                _goSessionError.postValue(e)
                APIResponse(e)
            }
        }
    }

    public fun resumeCoachingProgram(memberCoachingProgramId: Int): Deferred<APIResponse<MemberSessionSequential>>? {
        // Once the earlier request has completed, isActive is false and a new resume request
        // starts.
        if (resumeCoachingProgramDeferred?.isActive == true) {
            return resumeCoachingProgramDeferred
        }

        resumeCoachingProgramDeferred = asyncApiCallWithToken { token ->
            Realm.getDefaultInstance().use { realm ->
                sessionRepository.resumeMemberCoachingProgram(memberCoachingProgramId.toLong(), token)
            }
        }
        return resumeCoachingProgramDeferred
    }

    /**
     * Bridges the coroutine to a jdeferred Promise. The promise resolves with the saved session
     * when there is no error and is rejected with the error otherwise.
     */
    public fun saveWorkout(dbSessionId: Int, payload: JSONObject, duration: Int): Promise<MemberCoachingProgramSession, Error, Void> {
        val deferred = DeferredObject<MemberCoachingProgramSession, Error, Void>()

        launchApiCallWithToken { token ->
            val workout = sessionRepository.saveWorkout(token, dbSessionId, payload, duration)
            _savedSession.postValue(workout.data)

            // Every outcome except the program-restarted error marks the workout and member
            // session as saved and sets the workout_done context, even an ordinary network error.
            // For example, a timeout error still sets both flags.
            if (workout.error?.type != Error.Type.FizzupErrorSessionProgramRestarted) {
                ApplicationState.sharedInstance().isWorkoutSaved = true
                ApplicationState.sharedInstance().isMemberSessionSaved = true
                ConversationManager.sharedInstance().setGraphContextObject("1", "workout_done")
            }

            // Tracks only this save's outcome: a success clears the unsent flag and any failure
            // sets it.
            AppSettings.setHasUnsentMemberSessions(workout.error != null)

            if (workout.error == null) deferred.resolve(workout.data) else deferred.reject(workout.error)
        }

        return deferred.promise()
    }

    /**
     * Runs synchronously on the caller's thread. Realm stays open only long enough to read the
     * current program name, which falls back to an empty string.
     */
    public fun saveFitSession(activity: FizzupActivity, fitTitle: String?, state: SaveWorkoutState, methodSlug: String? = "circuit", workoutTypeStr: String? = null) {
        var programName: String
        Realm.getDefaultInstance().use { realm ->
            programName = MemberCoachingProgram.getCurrent(realm)?.program?.name ?: ""
        }

        val startTime = state.startTime
        // A positive duration in seconds is added to the start time in milliseconds. For example,
        // a start of 1,000,000 ms and a duration of 90 s give 1,090,000 ms. A zero or negative
        // duration uses the current time instead.
        val endTime = if (state.duration > 0) (state.startTime + TimeUnit.MILLISECONDS.convert(state.duration.toLong(), TimeUnit.SECONDS)) else Calendar.getInstance().timeInMillis

        val sessionType = WorkoutUtils.getSessionTypeFromString(workoutTypeStr)
        // Adds up every value in the calories map, so an empty map gives 0.
        val calories = state.calories.values.sum()

        val session = FitnessTrackerSession(startTime, endTime, methodSlug, programName, fitTitle, sessionType, calories)
        // Only these three strings add a marker. Any other value, null included, leaves the
        // session as built.
        when (workoutTypeStr) {
            "calburner" -> session.setCalburner()
            "sixpack" -> session.setSixpack()
            "relax" -> session.setRelax()
        }

        FitnessTracker(activity).saveHistoricalSession(session)
    }

    /**
     * Follows the same flow as saveWorkout, including the ApplicationState flags and the
     * unsent-sessions setting, but goes through the repository's custom-workout save.
     */
    public fun saveCustomWorkout(dbSessionId: Int, payload: JSONObject, duration: Int): Promise<MemberCoachingProgramSession, Error, Void> {
        val deferred = DeferredObject<MemberCoachingProgramSession, Error, Void>()

        launchApiCallWithToken { token ->
            val workout = sessionRepository.saveCustomWorkout(token, dbSessionId, payload, duration)
            _savedSession.postValue(workout.data)

            if (workout.error?.type != Error.Type.FizzupErrorSessionProgramRestarted) {
                ApplicationState.sharedInstance().isWorkoutSaved = true
                ApplicationState.sharedInstance().isMemberSessionSaved = true
                ConversationManager.sharedInstance().setGraphContextObject("1", "workout_done")
            }

            AppSettings.setHasUnsentMemberSessions(workout.error != null)

            if (workout.error == null) deferred.resolve(workout.data) else deferred.reject(workout.error)
        }

        return deferred.promise()
    }


    /**
     * Passes state.duration to the repository's saveWorkout. It has no return value, so callers
     * learn the outcome only through LiveData.
     */
    public fun saveRecommendation(dbSessionId: Int, payload: JSONObject, state: SaveWorkoutState, sessionType: MemberSessionSequential.SessionType) {
        launchApiCallWithToken { token ->
            val duration = state.duration
            val workout = sessionRepository.saveWorkout(token, dbSessionId, payload, duration)
            _savedSession.postValue(workout.data)

            // An already-exists error is kept out of goSessionError. The analytics event still
            // fires only when there is no error at all.
            if (workout.error != null && workout.error?.type != Error.Type.FizzupErrorItemAlreadyExists) {
                _goSessionError.postValue(workout.error)
            }

            if (workout.error == null) {
                trackSingleWorkoutSave(sessionType)
            }
        }
    }

    /**
     * Unlike saveRecommendation, a failure here never reaches goSessionError. trainingUniqueId may
     * be null and is passed through unchanged.
     */
    public fun saveFocus(dbSessionId: Int, payload: JSONObject, state: SaveWorkoutState, sessionType: MemberSessionSequential.SessionType, trainingUniqueId: Int?) {
        launchApiCallWithToken { token ->
            val workout = sessionRepository.saveFocus(token, dbSessionId, trainingUniqueId, payload, state)
            _savedSession.postValue(MemberCoachingProgramSession(workout.data))

            if (workout.error == null) {
                trackSingleWorkoutSave(sessionType)
            }
        }
    }


    /**
     * Reports errors the same way saveFocus does: nothing reaches goSessionError, and only a null
     * error sends analytics.
     */
    public fun saveUniqueWorkout(dbSessionId: Int, payload: JSONObject, state: SaveWorkoutState, sessionType: MemberSessionSequential.SessionType) {
        launchApiCallWithToken { token ->
            val workout = sessionRepository.saveUniqueWorkout(token, dbSessionId, payload, state)
            _savedSession.postValue(MemberCoachingProgramSession(workout.data))

            if (workout.error == null) {
                trackSingleWorkoutSave(sessionType)
            }
        }
    }

    /**
     * Only the six listed session types send an analytics event. Every other type is ignored.
     */
    private fun trackSingleWorkoutSave(sessionType: MemberSessionSequential.SessionType) {
        when (sessionType) {
            MemberSessionSequential.SessionType.CHALLENGE -> FizzupBatch.trackEvent(FizzupBatch.Event.CHALLENGE_SAVED)
            MemberSessionSequential.SessionType.FOCUS -> FizzupBatch.trackEvent(FizzupBatch.Event.FOCUS_SAVED)
            MemberSessionSequential.SessionType.STRETCHING -> FizzupBatch.trackEvent(FizzupBatch.Event.STRETCHING_SAVED)
            MemberSessionSequential.SessionType.EXTRA -> FizzupBatch.trackEvent(FizzupBatch.Event.EXTRA_SAVED)
            MemberSessionSequential.SessionType.YOGA -> FizzupBatch.trackEvent(FizzupBatch.Event.YOGA_SAVED)
            MemberSessionSequential.SessionType.BRZYCKI -> FizzupBatch.trackEvent(FizzupBatch.Event.BRZYCKI_SAVED)
            else -> {}
        }
    }


    public fun launchSessionOrDisplayPopup(programSessionData: ProgramSessionData) {

        // The alert path needs a non-empty next-workout date and a positive day count between now
        // and that date, as DateUtils.getDaysBetweenDates computes it. An empty date always
        // launches.
        if (!TextUtils.isEmpty(programSessionData.program.next_workout_datetime_available) && DateUtils.getDaysBetweenDates(Date(), DateUtils.parseDateForJSONSerialization(programSessionData.program.next_workout_datetime_available, true)) > 0) {
            // Uses setValue, not postValue, so this method must be called on the main thread.
            _displayAlreadyTrainedAlert.value = programSessionData
        } else {
            launchSessionOrProgram(programSessionData)
        }
    }

    public fun resumeCoachingProgramAndStartWorkout(coachingProgram : CoachingProgram) {
        // Runs on Main, and await suspends there without blocking. The Deferred may be a request
        // that was already running.
        viewModelScope.launch(Dispatchers.Main) {
            _resumeIsloading.postValue(true)
            val memCoacProId = coachingProgram.member_coaching_program_id.toInt()
            val response = resumeCoachingProgram(memCoacProId)?.await()
            _resumeIsloading.postValue(false)

            // A null response or missing data both lead to the error branch, which posts whatever
            // error is present along with the program.
            if (response?.data != null) {
                _launchSession.postValue(response.data)
            } else {
                _resumeErrorAlert.postValue(APIResponse(response?.error, coachingProgram))
            }
        }
    }

    fun displaySuperman() {
        _isSuperman.postValue(true)
    }

    public fun launchSessionOrProgram(programSessionData: ProgramSessionData) {
        // A stored session is launched directly only when the program is current. Otherwise the
        // program is resumed over the network, even if a session is present.
        if (programSessionData.program.isCurrent() && programSessionData.session != null) {
            // Uses setValue, so this call must happen on the main thread.
            _launchSession.value = programSessionData.session
        } else {
            resumeCoachingProgramAndStartWorkout(programSessionData.program)
        }
    }
}
