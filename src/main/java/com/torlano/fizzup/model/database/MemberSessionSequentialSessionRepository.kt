/*
 * Connects the web API to a local session DAO and a Realm store for sequential training sessions.
 * Fetch methods call the API, store any returned session through the DAO, and some also pass it to
 * the shared TrainingManager. Read methods map DAO LiveData relation rows into
 * MemberSessionSequential objects through linkData. Save methods run in a fixed order: mark the
 * local row ready for upload with its payload, send it, then delete the row depending on the
 * response. Unique workouts and focus items are read from Realm instead of the DAO.
 */
package com.torlano.fizzup.model.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.torlano.fizzup.model.apiweb.calls.APIPrograms
import com.torlano.fizzup.model.apiweb.calls.APITraining
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession
import com.torlano.fizzup.model.apiweb.returnStructures.Workout
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.trainingModels.AudioSet
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.dashboard.GraphSuggestion
import com.torlano.fizzup.utils.realm.BaseWorkout
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import org.json.JSONObject

class MemberSessionSequentialSessionRepository(private val sessionDao: MemberSessionSequentialSessionDao) {

    /**
     * Written only inside the getAllExerciseReviews transformation. A LiveData map runs only while
     * observed, so this holds a value only after that LiveData has an active observer and has
     * emitted.
     */
    private val exerciseReviews = MutableLiveData<List<ExerciseReview>?>()

    fun putExerciseReview(token: AuthentificationToken, exerciseReview: ExerciseReview): Error {
        val error = APIPrograms.putExerciseReview(exerciseReview.id, token)
        // The review is upserted locally only when the error type is FizzupEmptyResponse. For any
        // other type the local table is unchanged, and the error is returned either way.
        if (error.type == Error.Type.FizzupEmptyResponse) {
            sessionDao.upsertExerciseReview(exerciseReview)
        }
        return error
    }

    fun fetchMemberProgramSession(token: AuthentificationToken) {
        val resp = APIPrograms.getCurrentMemberCoachingProgramVideo(token)
        if (resp.error == null && resp.data != null) {
            // Stored exercise reviews are cleared before the new session is inserted and handed to
            // TrainingManager. If the response has an error or no data, nothing local changes.
            sessionDao.removeAllExerciseReview()
            sessionDao.insertSessionInDatabase(resp.data)
            val tr = TrainingManager.sharedInstance()
            tr.setMemberSessionSequential(resp.data)
        }
    }

    fun fetchAllRecommendations(
        token: AuthentificationToken,
        date: String?
    ): APIResponse<List<GraphSuggestion>> {
        // Unlike fetchRecommendationsVideo, this stores nothing locally and returns the API
        // response as received.
        val graphInfosNetCall = APITraining.getAllRecommendations(token, date)
        return graphInfosNetCall
    }

    fun fetchRecommendationsVideo(token: AuthentificationToken): APIResponse<List<GraphSuggestion>> {
        val graphInfosNetCall = APITraining.getRecommendationsVideo(token)
        if (graphInfosNetCall.data != null) {
            // Only suggestions whose session is a MemberSessionSequential are stored, and others
            // are returned without being stored. The full response is returned even when data is
            // null.
            for (graphSuggestion in graphInfosNetCall.data) {
                if (graphSuggestion.session is MemberSessionSequential) {
                    sessionDao.insertSessionInDatabase(graphSuggestion.session as MemberSessionSequential)
                }
            }
        }
        return graphInfosNetCall
    }

    fun getExerciseReviews(): MutableLiveData<List<ExerciseReview>?> {
        return exerciseReviews
    }

    fun getAllExerciseReviews(): LiveData<List<ExerciseReview>?> {
        // On each DAO emission, each review gets its exercise and video attached. The list is then
        // sorted by IsReviewedSelector, with ReviewDateSelector breaking ties. A null list gives a
        // null response, which is also pushed into exerciseReviews.
        return sessionDao.getAllExerciseReviews().map { allExerciseReviewDetails ->
            val response = allExerciseReviewDetails?.map {
                val review = it.review
                review.trainingExercise = it.trainingExercise
                review.trainingExerciseVideo = it.trainingExerciseVideo
                review
            }?.sortedWith(
                compareBy<ExerciseReview>(
                    IsReviewedSelector,
                    ReviewDateSelector
                )
            )
            // Setting value requires the main thread. map runs its function on the
            // main thread, so this holds.
            exerciseReviews.value = response
            response
        }
    }

    fun getProgramMemberSession(
        memberId: Int,
        memberCoachingProgramId: Int
    ): LiveData<MemberSessionSequential?> {
        // Each emission runs through linkData, so observers receive a session with reviews,
        // sections, tasks and audio sets attached, or null.
        return sessionDao.getProgramMemberSessionOfMember(
                memberId,
                memberCoachingProgramId
            ).map { r ->
            return@map linkData(r)
        }
    }

    fun getSessionByResumedMemberCoachingProgramId(
        memberCoachingProgramId: Int,
        sessionType: Int
    ): LiveData<MemberSessionSequential?> {
        return sessionDao.getSessionByResumedMemberCoachingProgramId(
                memberCoachingProgramId,
                sessionType.toInt()
            ).map { r ->
            return@map linkData(r)
        }
    }

    fun getSessionByMemberCoachingProgramId(memberCoachingProgramId: Int): LiveData<MemberSessionSequential?> {
        // This getter does not go through linkData, so reviews, sections and tasks are not
        // attached here, unlike the other session getters.
        return sessionDao.getSessionByMemberCoachingProgramId(
            memberCoachingProgramId
        )
    }

    fun getSessionById(id: Int): LiveData<MemberSessionSequential?> {
        return sessionDao.getSessionById(id).map { r ->
            return@map linkData(r)
        }
    }

    fun getUniqueSessionByIdLiveData(uniqueId: Long, workoutType: Int): LiveData<MemberSessionSequential?> {
        return sessionDao.getUniqueSessionByIdLiveData(uniqueId, workoutType).map { r ->
            return@map linkData(r)
        }
    }

    /**
     * Blocking counterpart of getUniqueSessionByIdLiveData that returns the linked session
     * directly instead of through LiveData.
     */
    fun getUniqueSessionById(uniqueId: Long, workoutType: Int): MemberSessionSequential? {
        val session = sessionDao.getUniqueSessionById(uniqueId, workoutType)
        return linkData(session)
    }

    // Attaches reviews, sections, tasks, exercises and audio sets from the database relations to the session
    private fun linkData(singleSessionData: SessionAndSections?): MemberSessionSequential? {
        // Returns null when the relation row or its session is null. Reviews are attached the same
        // way as in getAllExerciseReviews.
        val session = singleSessionData?.session?.apply {
            exerciseReviews = singleSessionData.exerciseReview?.map {
                val review = it.review
                review.trainingExercise = it.trainingExercise
                review.trainingExerciseVideo = it.trainingExerciseVideo
                review
            }
        }?.apply {
            // memberSections is replaced by the section entities from the relation rows, or set to
            // null when there are no section rows.
            memberSections = singleSessionData.sections?.map {
                it.section
            }
        }?.apply {
            memberSections?.forEach { section ->
                val myTasks = singleSessionData.sections?.firstOrNull {
                    it.section.identifier == section.identifier
                }
                section.tasks = myTasks?.tasks?.map {
                    it.task
                }
                section.tasks.forEach { task ->
                    val exerciseAndRefs = myTasks?.tasks?.firstOrNull {
                        it.task.identifier == task.identifier
                    }
                    task.trainingExercise = exerciseAndRefs?.trainingExercise
                    task.trainingExercise?.arrayPhotos = exerciseAndRefs?.trainingExercisePhotos
                    task.trainingExercise?.arrayVideos = exerciseAndRefs?.trainingExerciseVideo
                    // Audio sets are ordered by AudioSetTimestampComparator, and sets with no
                    // cross references are dropped. For example, sets at timestamps 30, 10 and 20,
                    // where the set at 20 has no references, yield two AudioSets ordered by the
                    // comparator. Each AudioSet holds its clips ordered by
                    // AudioCrossRefOrderComparator, plus the set's timestamp and type.
                    val myAudioSets = exerciseAndRefs?.trainingAudioSets?.sortedWith(
                        AudioSetTimestampComparator<TrainingAudioSetAndCrossRef>()
                    )?.filter {
                        it.trainingAudioSetCrossRefs.isNotEmpty()
                    }
                    // When no task relation row matched, audioSetList is left as it was.
                    myAudioSets?.let { audioSets ->
                        task.audioSetList = ArrayList(audioSets.map {
                            AudioSet(it.trainingAudioSetCrossRefs.sortedWith(
                                AudioCrossRefOrderComparator<TrainingAudioSetCrossRefAndTrainingAudio>()
                            ).map { singleAudio ->
                                singleAudio.trainingAudio
                            }, it.trainingAudioSet.timestamp, it.trainingAudioSet.type)}
                        )
                    }
                }
            }
        }
        return session
    }

    fun getUniqueWorkout(uniqueWorkoutId: Long, workoutType: String): BaseWorkout? {
        var unique: BaseWorkout? = null
        // The default Realm is opened and closed within this call. copyFromRealm produces
        // unmanaged objects, so the returned workout stays usable after realm.close().
        val realm = Realm.getDefaultInstance()
        // FOCUS items are matched on training_focus_id. Every other type is looked up as a
        // UniqueWorkout by both session_type and identifier. No match returns null.
        if (workoutType == MemberSessionSequential.SessionType.FOCUS.value) {
            val focus = realm.where(MemberFocus::class.java)
                .equalTo("training_focus_id", uniqueWorkoutId)
                .findFirst()
            if (focus != null)
                unique = realm.copyFromRealm(focus)
        }
        else {
            val workout = realm.where(UniqueWorkout::class.java).equalTo("session_type", workoutType)
                .equalTo("identifier", uniqueWorkoutId)
                .findFirst()
            if (workout != null)
                unique = realm.copyFromRealm(workout)
        }
        realm.close()
        return unique
    }

    fun fetchUniqueWorkout(
        baseWorkout: BaseWorkout,
        token: AuthentificationToken
    ): APIResponse<MemberSessionSequential> {

        // A UniqueWorkout is sent whole to request the next unique workout. Any other BaseWorkout
        // sends only its identifier to request the next focus.
        val session = if (baseWorkout is UniqueWorkout) {
            APITraining.getNextUniqueWorkout(baseWorkout, token)
        } else {
            APITraining.getNextFocus(baseWorkout.identifier, token)
        }

        // The session is stored only when the response has no error.
        if (session.error == null) {
            sessionDao.insertSessionInDatabase(session.data)
        }
        return session
    }

    fun resumeMemberCoachingProgram(
        memberCoachingProgramId: Long,
        token: AuthentificationToken
    ): APIResponse<MemberSessionSequential> {
        val program =
            APIPrograms.resumeMemberCoachingProgram(memberCoachingProgramId, token)
        if (program.error == null && program.data != null) {
            // The member's stored sessions of this session type are deleted before the resumed
            // session is inserted and set on TrainingManager.
            sessionDao.deleteWorkoutSessionsByMember(program.data.memberId, program.data.sessionType)
            sessionDao.insertSessionInDatabase(program.data)
            val tr = TrainingManager.sharedInstance()
            tr.setMemberSessionSequential(program.data)
        }
        return program
    }

    suspend fun saveWorkout(
        token: AuthentificationToken,
        dbSessionId: Int,
        payload: JSONObject?,
        duration: Int
    ): APIResponse<MemberCoachingProgramSession> {
        // The row is marked ready for upload with the payload string and duration before the
        // network call. If the call fails with an error not handled below, the payload stays
        // stored in that row.
        sessionDao.updateWithReadyForUpload(dbSessionId, payload?.toString(), duration)
        val response = APIPrograms.putMemberCoachingProgramSession(payload, token)
        // Success, FizzupErrorItemAlreadyExists and FizzupErrorSessionProgramRestarted each delete
        // only this local row. A type that WorkoutUtils.isSessionCorrupted accepts deletes all
        // workout sessions of the current app member. Any other error keeps the row, and the
        // response is returned unchanged in all cases.
        if (response.error == null) {
            sessionDao.deleteSessionsById(dbSessionId)
            return response
        }
        else if (response.error?.type == Error.Type.FizzupErrorItemAlreadyExists) {
            sessionDao.deleteSessionsById(dbSessionId)
            return response
        }
        else if (response.error?.type == Error.Type.FizzupErrorSessionProgramRestarted) {
            sessionDao.deleteSessionsById(dbSessionId)
            return response
        }
        else if (response.error != null && WorkoutUtils.isSessionCorrupted(response.error?.type)) {
            val state = ApplicationState.sharedInstance()
            // appMember may be null, in which case a null member id is passed to the DAO.
            val memberId = state.appMember?.identifier
            sessionDao.deleteWorkoutSessionsByMember(memberId)
            return response
        }

        return response
    }

    suspend fun saveCustomWorkout(
        token: AuthentificationToken,
        dbSessionId: Int,
        payload: JSONObject?,
        duration: Int
    ): APIResponse<MemberCoachingProgramSession> {
        sessionDao.updateWithReadyForUpload(dbSessionId, payload?.toString(), duration)
        // Same branching as saveWorkout, but the payload is sent to the custom workout endpoint.
        val response = APITraining.saveCustomWorkout(payload, token)
        if (response.error == null) {
            sessionDao.deleteSessionsById(dbSessionId)
            return response
        }
        else if (response.error?.type == Error.Type.FizzupErrorItemAlreadyExists) {
            sessionDao.deleteSessionsById(dbSessionId)
            return response
        }
        else if (response.error?.type == Error.Type.FizzupErrorSessionProgramRestarted) {
            sessionDao.deleteSessionsById(dbSessionId)
            return response
        }
        else if (response.error != null && WorkoutUtils.isSessionCorrupted(response.error?.type)) {
            val state = ApplicationState.sharedInstance()
            val memberId = state.appMember?.identifier
            sessionDao.deleteWorkoutSessionsByMember(memberId)
            return response
        }

        return response
    }

    suspend fun saveFocus(
        token: AuthentificationToken,
        dbSessionId: Int,
        trainingUniqueId: Int?,
        payload: JSONObject?,
        state: SaveWorkoutState
    ): APIResponse<Workout> {
        sessionDao.updateWithReadyForUpload(
            dbSessionId, payload?.toString(),
            state.duration
        )
        // Here only success and FizzupErrorItemAlreadyExists delete the local row. Any other
        // error, including a restarted program or a corrupted session, returns early and keeps the
        // row.
        val response = APITraining.markAsDoneFocus(trainingUniqueId, payload, token)
        if (response.error != null &&
            response.error?.type != Error.Type.FizzupErrorItemAlreadyExists
        ) {
            return response
        }
        sessionDao.deleteSessionsById(dbSessionId)

        return response
    }

    suspend fun saveUniqueWorkout(
        token: AuthentificationToken,
        dbSessionId: Int,
        payload: JSONObject?, state: SaveWorkoutState
    ): APIResponse<Workout> {
        sessionDao.updateWithReadyForUpload(
            dbSessionId, payload?.toString(),
            state.duration
        )
        // dbSessionId is passed as the id to mark as done, whereas saveFocus passes
        // trainingUniqueId. Row deletion follows the same two cases as saveFocus.
        val response = APITraining.markAsDoneUniqueWorkout(
            dbSessionId,
            payload, token
        )
        if (response.error != null &&
            response.error?.type != Error.Type.FizzupErrorItemAlreadyExists
        ) {
            return response
        }
        sessionDao.deleteSessionsById(dbSessionId)

        return response
    }

}
