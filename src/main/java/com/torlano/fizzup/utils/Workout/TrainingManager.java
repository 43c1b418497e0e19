/*
 * Keeps the member's current coaching-program workout session, syncs finished workouts to the API
 * and reports results to one delegate. TrainingManager is a lazily created singleton whose
 * constructor loads the next workout from the local database and listens for "MemberRefreshed"
 * broadcasts. fetchMemberProgram, saveAllReadyMemberSession, saveMemberSession and
 * startCoachingProgram each keep their in-flight promise in a field, so repeated calls share one
 * request instead of starting another. Each network call first gets an authentication token, does
 * its API work in a CoroutinesAsyncTask, and updates the database and state in onPostExecute.
 * Errors and the next screen are stored when no delegate is attached and replayed by setDelegate.
 */
package com.torlano.fizzup.utils.Workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.RecurrentTask;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.bumptech.glide.Glide;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.utils.SystemUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class TrainingManager {

    /**
     * Screens the manager asks the delegate to show; NONE means nothing is pending.
     */
    public enum TrainingManagerScreenIdentifier {
        NONE,
        TrainingManagerScreenIdentifierFinalProgression,
        TrainingManagerScreenIdentifierReactivationWelcomeBack,
        TrainingManagerScreenIdentifierProgramChoice
    }



    // single instance
    private static TrainingManager singleton;
    /**
     * Makes sure the reactivation welcome-back screen is requested at most once for each manager
     * instance.
     */
    private boolean didPresentReactivationWelcomeBack = false;
    // delegate
    private TrainingManagerDelegate trainingManagerDelegate;

    // data
    MemberSessionSequential memberSession = null;

    /**
     * A default error object, so setDelegate always has something to replay even before any
     * failure.
     */
    private TrainingManagerError lastError = new TrainingManagerError();

    /**
     * Holds a screen request made while no delegate was attached, until setDelegate delivers it.
     */
    private TrainingManagerScreenIdentifier nextScreenToPresent = TrainingManagerScreenIdentifier.NONE;


    /**
     * Lets fetchMemberProgram hand the same promise to callers while a fetch is still pending.
     */
    private Promise promiseFetch;
    // Used to make sure the program is not being started twice at the same time
    Promise promisePutCoachingProgram;
    // Save one session at a time in order
    Promise promiseSaveMemberSession;
    // Save all sessions that are ready in order
    private Promise promiseSaveMemberSessionAll;
    private Promise promiseSaveSingleMemberSession;

    private TrainingManager() {
        init();
    }

    /**
     * Non-null only while a sync is running; syncMemberSessions returns it instead of starting a
     * second sync.
     */
    private Promise<MemberSessionSequential, Error, Void> syncSessionsPromise = null;

    /**
     * Creates the instance on first use, which runs init; after reset clears the field, the next
     * call builds a fresh instance.
     */
    public static TrainingManager sharedInstance() {
        if (singleton == null) {
            singleton = new TrainingManager();
        }
        return singleton;
    }

    /**
     * Replaces any earlier delegate and at once pushes the current session, the stored error and
     * any buffered screen to it, so a screen that attaches late still gets state reported before
     * it existed.
     */
    public void setDelegate(TrainingManagerDelegate delegate) {
        this.trainingManagerDelegate = delegate;

        // Load current values
        didRefreshMemberSession(memberSession);
        // Goes through trainingManagerDidFailWithError, so the replayed error is marked NONE after
        // delivery and is not sent again to the next delegate.
        trainingManagerDidFailWithError(lastError);
        didUpdateScreenToPresent(nextScreenToPresent);
    }

    public void removeDelegate() {
        this.trainingManagerDelegate = null;
    }

    /**
     * Reads the program id as an int and widens it to long. Zero means the member has no program,
     * so only the current (possibly null) session is sent to the delegate. When this runs from the
     * constructor no delegate is set yet, so nothing is sent.
     */
    public void init() {

        Member member = ApplicationState.sharedInstance().getAppMember();
        if (member != null) {
            long memberCoachingProgramID = member.getMemberCoachingProgramId().intValue();

            if (memberCoachingProgramID == 0) {
                didRefreshMemberSession(memberSession);
            }
            else {
                // The loader is called only when a workout row exists, so an empty database does
                // not overwrite the current session with null.
                if (doesHaveMemberSessionInDatabase(memberCoachingProgramID))
                    loadMemberSessionFromDatabase();
            }
        }

        // Register broadcast receiver
        LocalBroadcastManager.getInstance(FizzupApplication.getInstance().getApplicationContext()).registerReceiver(memberInfoDidChange, new IntentFilter("MemberRefreshed"));
    }


    /**
     * Uploads every workout that is ready to send and records the outcome in AppSettings: the
     * unsent flag is cleared on success and set on failure. It notifies the delegate of the
     * current session first.
     */
    public Promise<MemberSessionSequential, Error, Void> syncMemberSessions() {
        if (syncSessionsPromise != null) {
            return syncSessionsPromise;
        } else {
            didRefreshMemberSession(memberSession);
            Promise promise = saveAllReadyMemberSession()
                    .then((DoneCallback<Object>) result -> AppSettings.setHasUnsentMemberSessions(false))
                    .fail(error -> AppSettings.setHasUnsentMemberSessions(true));
            syncSessionsPromise = promise;
            // Attached after storing, so an already settled promise also clears the field
            promise.always((state, result, error) -> {
                syncSessionsPromise = null;
            });
            return promise;
        }
    }


    /**
     * Gets the member's current program session from the API, caches it in the database and makes
     * it the current session. Calls made while a fetch is pending get the same promise back.
     */
    public Promise<APIResponse<MemberSessionSequential>, Error, Void> fetchMemberProgram(Context context) {
        SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "fetchMemberProgram");

        // Don't enqueue fetch program requests more than one at a time
        if (promiseFetch != null && promiseFetch.isPending()) {
            return promiseFetch;
        }


        Deferred deferred = new DeferredObject<>();
        promiseFetch = deferred.promise();

        // The promise rejects right away without a member, and because it is no longer pending the
        // next call can try again.
        if (ApplicationState.sharedInstance().getAppMember() == null) {
            deferred.reject(new Error(Error.Type.FizzupNullMember));
            return promiseFetch;
        }
        Promise tokenPromise = FizzupAPIBase.getToken();
        // Without a token, the returned promise is rejected, so a later call can fetch again.
        if (tokenPromise != null) {
            tokenPromise.done((DoneCallback<AuthentificationToken>) authentificationToken -> {
                new CoroutinesAsyncTask<Void, Void, APIResponse<MemberSessionSequential>>() {
                    @Override
                    public APIResponse<MemberSessionSequential> doInBackground(Void... params) {
                        return APIPrograms.getCurrentMemberCoachingProgramVideo(authentificationToken);
                    }

                    @Override
                    public void onPostExecute(APIResponse<MemberSessionSequential> result) {
                        super.onPostExecute(result);
                        // The member may have logged out while the request ran, so the result is
                        // dropped and the promise rejects with the response's error.
                        if (ApplicationState.sharedInstance().getAppMember() == null) {
                            deferred.reject(result.getError());
                        } else if ((result.getError() == null) && (result.getData() != null)) {
                            // Download the video cover if there is one
                            if ((result.getData().getStreamingPayload() != null) && (result.getData().getStreamingPayload().optJSONObject("video") != null) && (result.getData().getStreamingPayload().optJSONObject("video").optString("cover") != null)) {
                                // Prefetches the cover image into Glide's disk cache so the
                                // workout screen can show it without another download; the future
                                // returned by submit is not kept.
                                Glide.with(context)
                                        .downloadOnly()
                                        .load(result.getData().getStreamingPayload().optJSONObject("video").optString("cover"))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .submit();
                            }

                            // Save in database
                            result.getData().saveInDatabase();
                            // The database save happens before the session is made current, so a
                            // later load from the database finds the same session.
                            setMemberSessionSequential(result.getData());
                            // Callers are resolved before old rows are cleaned, and the cleanup
                            // runs only after another token is obtained.
                            deferred.resolve(result);
                            SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "fetchMemberProgram --> onDone");

                            //clean old member session program
                            cleanMemberSessionFromDatabase(FizzupApplication.getInstance().getApplicationContext());
                        } else {
                            // Removes member sessions that are not ready for upload
                            if (result.getError() != null && result.getError().getType() == Error.Type.FizzupEmptyResponse) {
                                // An empty response means the server has no current session, so
                                // local sessions that are not yet ready for upload are dropped
                                // before falling back to the database.
                                MemberSessionSequential.deleteMemberSessionsNotReadyForUpload(FizzupDatabase.getInstance().getSQLiteDatabase());
                            }
                            deferred.reject(result.getError());
                            SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "fetchMemberProgram --> onFail " + result.getError().getType().toString());

                            // fetchFail may reload a session from the database and report
                            // NoSessionAvailable. Token failures before the request are rejected
                            // directly and never reach it.
                            fetchFail(result.getError().getType());
                        }

                    }
                }.execute();
            }).fail(error -> deferred.reject(new Error(Error.Type.FizzupErrorUnableToGetToken)));
        } else {
            deferred.reject(new Error(Error.Type.FizzupErrorUnableToGetToken));
        }


        return promiseFetch;


    }

    /**
     * Chooses the fallback after a failed fetch. A program restart is ignored. Connection,
     * empty-response and token errors load the next workout from the database. Any error other
     * than FizzupNoError that leaves no current session is reported to the delegate.
     */
    void fetchFail(Error.Type errorType) {
        SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "fetchFail " + errorType.toString());

        if (errorType == Error.Type.FizzupErrorSessionProgramRestarted)
            return;

        // IF CAN'T CONNECT -> LOAD MEMBER SESSION FROM DATABASE
        if (errorType == Error.Type.FizzupErrorCouldNotConnect || errorType == Error.Type.FizzupEmptyResponse || errorType == Error.Type.FizzupErrorUnableToGetToken)
            loadMemberSessionFromDatabase();

        // If during an error we don't have a member session available, report it
        if (errorType != Error.Type.FizzupNoError) {
            // This check runs after the database load, so it only fires when the local fallback
            // also found nothing.
            if ((memberSession == null)) {
                trainingManagerDidFailWithError(new TrainingManagerError(TrainingManagerError.Error.FIZTrainingManagerErrorNoSessionAvailable, FizzupApplication.getInstance().getApplicationContext().getString(R.string.training_manager_error_no_session_message)));
            }
        }
    }


    /**
     * Uploads every ready WORKOUT session one after another and returns the promise for the last
     * one. While that chain is pending, later calls get the same promise.
     */
    public Promise saveAllReadyMemberSession() {
        SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "saveMemberSession All");

        // Don't enqueue store member workouts requests more than one at a time
        if (promiseSaveMemberSessionAll != null && promiseSaveMemberSessionAll.isPending()) {
            return promiseSaveMemberSessionAll;
        }

        Deferred deferred = new DeferredObject();
        promiseSaveMemberSessionAll = deferred.promise();

        // Only WORKOUT sessions marked ready for upload are taken; other session types are sent by
        // sendAllUnsentSessions.
        List<MemberSessionSequential> memberSessions = getWorkoutSessions();


        // With an empty list the root promise resolves alone and the chain succeeds without any
        // network call.
        if (memberSessions.size() > 0) {
            // Set this to true directly, before knowing if saving succeeds
            AppSettings.setHasUnsentMemberSessions(true);

            // Clearing this lets the first piped save start a new request instead of returning a
            // save already in flight.
            promiseSaveMemberSession = null;
            for (MemberSessionSequential session : memberSessions) {
                // Each DonePipe starts the next save only when the previous one resolves. With
                // sessions A, B and C, the root resolves, then A is saved; if B rejects, C is
                // never attempted and the returned promise rejects.
                promiseSaveMemberSessionAll = promiseSaveMemberSessionAll.then((DonePipe<Object, Object, Object, Object>) o -> {
                    return (Promise) saveMemberSession(session);
                });
            }
        }

        // The root is resolved only after every pipe is attached, which starts the chain with A.
        deferred.resolve("");

        promiseSaveMemberSessionAll
                .then(o -> {
                    // A success clears only an earlier save failure, so other pending errors stay
                    // for the delegate.
                    if (lastError.error == TrainingManagerError.Error.FIZTrainingManagerErrorSaveWorkoutsFailedWithAvailableSession || lastError.error == TrainingManagerError.Error.FIZTrainingManagerErrorSaveWorkoutsFailedWithoutAvailableSession)
                        lastError = new TrainingManagerError();
                })
                .fail(o -> {
                    // The error shown depends on whether a memberSession is available
                    if (memberSession != null) {
                        trainingManagerDidFailWithError(new TrainingManagerError(TrainingManagerError.Error.FIZTrainingManagerErrorSaveWorkoutsFailedWithAvailableSession, FizzupApplication.getInstance().getApplicationContext().getString(R.string.workout_not_saved_alert_message)));
                    } else {
                        trainingManagerDidFailWithError(new TrainingManagerError(TrainingManagerError.Error.FIZTrainingManagerErrorSaveWorkoutsFailedWithoutAvailableSession, FizzupApplication.getInstance().getApplicationContext().getString(R.string.training_manager_error_save_fail_without_sessions_message)));
                    }
                });
        // This is the tail of the chain, not the root, so the pending check above sees the whole
        // upload.
        return promiseSaveMemberSessionAll;
    }

    // So you don't save a current workout at the same time
    public Promise<APIResponse<MemberCoachingProgramSession>, Object, Object> saveMemberSession(MemberSessionSequential memberSession) {
        SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "saveMemberSession");
        if (promiseSaveMemberSession == null) {
            Deferred deferred = new DeferredObject();
            promiseSaveMemberSession = deferred.promise();

            Promise tokenPromise = FizzupAPIBase.getToken();
            if (tokenPromise != null) {
                tokenPromise.done((DoneCallback<AuthentificationToken>) authentificationToken -> {
                    new CoroutinesAsyncTask<Object, Object, APIResponse<MemberCoachingProgramSession>>() {
                        @Override
                        public APIResponse<MemberCoachingProgramSession> doInBackground(Object... params) {
                            // The session is marked ready for upload and stored before the PUT, so
                            // it is resent by a later sync if this request fails.
                            SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
                            memberSession.setReadyForUpload(true);
                            memberSession.updateInDatabase(db);
                            return APIPrograms.putMemberCoachingProgramSession(memberSession.getPayload(), authentificationToken);

                        }

                        @Override
                        public void onPostExecute(APIResponse<MemberCoachingProgramSession> result) {
                            super.onPostExecute(result);
                            // Cleared before settling, so the next chained save is not handed this promise
                            promiseSaveMemberSession = null;

                            // The local row is deleted on success, when the server already has it,
                            // or when the program was restarted. In the restart case the promise
                            // still rejects below.
                            if (result.getError() == null || result.getError().getType() == Error.Type.FizzupErrorItemAlreadyExists || result.getError().getType() == Error.Type.FizzupErrorSessionProgramRestarted) {
                                MemberSessionSequential.deleteFromDatabase(FizzupDatabase.getInstance().getSQLiteDatabase(), memberSession.getIdentifier());
                            }

                            // An "already exists" answer counts as success, so a retried upload
                            // does not leave the caller with an error.
                            if (result.getError() == null || result.getError().getType() == Error.Type.FizzupErrorItemAlreadyExists) {
                                didSaveMemberSessions();
                                deferred.resolve(result);

                                //Member session successfully sent, memberSession no longer used by trainingManager
                                setMemberSessionSequential(null);
                            } else {

                                // For error types WorkoutUtils treats as corrupted, every local
                                // session of the member is deleted, not just this one.
                                if (WorkoutUtils.isSessionCorrupted(result.getError().getType())) {

                                    MemberSessionSequential.deleteAllMemberSessionsOfMember(FizzupDatabase.getInstance().getSQLiteDatabase(), ApplicationState.sharedInstance().getAppMember());

                                    setMemberSessionSequential(null);
                                    //If program was restarted on server, delete local logs
                                    deferred.reject(result);
                                } else {
                                    // Other failures keep the row and set the unsent flag, so a
                                    // later sync tries again.
                                    AppSettings.setHasUnsentMemberSessions(true);
                                    deferred.reject(result);
                                }
                            }
                        }
                    }.execute();
                }).fail(error -> {
                    // This rejects with an Error.Type rather than an Error object. The field is
                    // cleared so the next save can start.
                    deferred.reject(Error.Type.FizzupErrorBadToken);
                    promiseSaveMemberSession = null;
                });
            }
        }

        return promiseSaveMemberSession;
    }

    /**
     * Always replaces the current session, with null when there is no member or no stored workout,
     * and notifies the delegate.
     */
    private void loadMemberSessionFromDatabase() {

        Member member = ApplicationState.sharedInstance().getAppMember();
        MemberSessionSequential nextMemberSession = null;

        if (member != null)
            nextMemberSession = MemberSessionSequential.getNext(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.WORKOUT, member.getMemberCoachingProgramId().intValue());

        setMemberSessionSequential(nextMemberSession);
    }

    /**
     * Runs CleanMemberSessionsTask with this manager and the given context only after a token is
     * obtained; if getToken returns null, nothing runs.
     */
    public void cleanMemberSessionFromDatabase(Context context) {
        Promise tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done((DoneCallback<AuthentificationToken>) authentificationToken -> new CleanMemberSessionsTask(this, context).execute());
        }
    }

    /**
     * Uses the same query as loadMemberSessionFromDatabase, so a true result means the loader will
     * find a session.
     */
    private boolean doesHaveMemberSessionInDatabase(long memberCoachingProgramID) {

        MemberSessionSequential nextMemberSession = MemberSessionSequential.getNext(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.WORKOUT, memberCoachingProgramID);

        return (nextMemberSession != null);
    }

    public List<MemberSessionSequential> getWorkoutSessions() {
        List<MemberSessionSequential.SessionType> types = new ArrayList<>();
        types.add(MemberSessionSequential.SessionType.WORKOUT);
        return MemberSessionSequential.getReadyToUpload(FizzupDatabase.getInstance().getSQLiteDatabase(), types);
    }


    final void didSaveMemberSessions() {
        if (trainingManagerDelegate != null)
            trainingManagerDelegate.didSaveMemberSessions();
    }

    private void didRefreshMemberSession(MemberSessionSequential session) {
        if (trainingManagerDelegate != null) {
            trainingManagerDelegate.didRefreshMemberSession(session);
        }
    }

    /**
     * Stores the error. With a delegate attached it is delivered and its type is then set to NONE
     * on that same object, so a later setDelegate replays NONE instead of delivering the error a
     * second time.
     */
    public void trainingManagerDidFailWithError(TrainingManagerError error) {

        this.lastError = error;

        if (this.trainingManagerDelegate != null) {
            this.trainingManagerDelegate.trainingManagerDidFailWithError(this.lastError);
            this.lastError.error = TrainingManagerError.Error.NONE;
        }

    }


    /**
     * Delivers the screen at once when a delegate exists and clears the pending value. Otherwise
     * it stores the screen for setDelegate to deliver.
     */
    public void didUpdateScreenToPresent(TrainingManagerScreenIdentifier screenIdentifier) {
        if (trainingManagerDelegate != null) {
            trainingManagerDelegate.didUpdateScreenToPresent(screenIdentifier);
            this.nextScreenToPresent = TrainingManagerScreenIdentifier.NONE;
        } else {
            this.nextScreenToPresent = screenIdentifier;
        }
    }


    /**
     * Every session made current gets its warmup flag from the app's warmup-skip setting, so the
     * setting applies whichever path set the session. Null is allowed and is reported to the
     * delegate too.
     */
    public void setMemberSessionSequential(MemberSessionSequential session) {
        this.memberSession = session;
        if (session != null) {
            SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "setMemberSession : " + session.isCalibration() + " no " + session.getWorkoutNo() + " level " + session.getCycleNo());
            memberSession.setWarmup(!AppSettings.isWarmupSkip());
        } else {
            Logger.Companion.getINSTANCE().addInfo(Logger.Category.Training, "Training Manager session set to null");
        }
        didRefreshMemberSession(memberSession);
    }

    public MemberSessionSequential getMemberSessionSequential() {
        return memberSession;
    }


    //
    // Broadcast receivers
    //

    private BroadcastReceiver memberInfoDidChange = new BroadcastReceiver() {
        // Runs for each "MemberRefreshed" broadcast registered in init and asks once for the
        // welcome-back screen, only for a reactivated member who has a training objective id above
        // zero.
        @Override
        public void onReceive(Context context, Intent intent) {

            Member member = ApplicationState.sharedInstance().getAppMember();

            if (member != null && member.getIsReactivation() && member.getTrainingObjectiveID() > 0 && !didPresentReactivationWelcomeBack) {
                didPresentReactivationWelcomeBack = true;
                didUpdateScreenToPresent(TrainingManagerScreenIdentifier.TrainingManagerScreenIdentifierReactivationWelcomeBack);
            }
        }
    };

    /**
     * Clearing the singleton first means the next sharedInstance builds a new manager. The current
     * delegate still gets a null session before the receiver is unregistered.
     */
    public void reset() {
        singleton = null;
        setMemberSessionSequential(null);
        LocalBroadcastManager.getInstance(FizzupApplication.getInstance().getApplicationContext()).unregisterReceiver(memberInfoDidChange);
    }


    /**
     * Starts a program, or resumes it when asked and the member already has a program id. Calls
     * made while a start is in progress share one promise. Returns null when there is no member.
     */
    public Promise<MemberSessionSequential, Error, Object> startCoachingProgram(CoachingProgram coachingProgram, boolean resumeIfStarted) {
        SystemUtils.INSTANCE.logMessage(FizzupApplication.getInstance().getApplicationContext(), "startCoachingProgram");

        if (promisePutCoachingProgram == null) {
            Deferred deferred = new DeferredObject<MemberSessionSequential, Error, Object>();
            promisePutCoachingProgram = deferred.promise();
            if (ApplicationState.sharedInstance().getAppMember() == null) {
                // The field is cleared before returning, so a later call with a member can start
                // again.
                promisePutCoachingProgram = null;
                return null;
            }
            if (resumeIfStarted && coachingProgram.getMember_coaching_program_id() != 0) {
                resumeProgram(coachingProgram, deferred);
            } else {
                // Put program on Fizzup API
                startProgram(coachingProgram, deferred);
            }
        }

        // Each call attaches its own done callback. When the shared start resolves, theme colors,
        // cleanup and resource download run once for each call that was made.
        return promisePutCoachingProgram.then(result -> {
            // The result is cast to MemberSessionSequential; other member sessions are deleted
            // only after the start succeeded, keeping the one just returned.
            ResourcesResolver.sharedInstance().setThemeColors(coachingProgram.getPrimary_color(), coachingProgram.getSecondary_color());
            // After program has properly started, delete the member's other sessions
            MemberSessionSequential.deleteOtherMemberSessionsOfMember(FizzupDatabase.getInstance().getSQLiteDatabase(), ApplicationState.sharedInstance().getAppMember(), ((MemberSessionSequential) result).getIdentifier());

            // After program starts successfully, download resources
            coachingProgram.downloadCoachingProgramResources();
        });
    }

    /**
     * Sends the catalogue program identifier to PutCoachingProgramTask, which receives the
     * deferred to settle. On token failure the in-flight field is cleared so the program can be
     * started again.
     */
    private void startProgram(CoachingProgram coachingProgram, Deferred<Void, Error, Void> deferred) {

        int programID = coachingProgram.getIdentifier();

        Promise tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done((DoneCallback<AuthentificationToken>) authentificationToken -> new PutCoachingProgramTask(this, programID, authentificationToken, deferred).execute())
                    .fail(error -> {
                        promisePutCoachingProgram = null;
                        deferred.reject(new Error(Error.Type.FizzupErrorUnableToGetToken));
                    });
        }
    }

    /**
     * Unlike startProgram, this passes the member's program id, so the server resumes the existing
     * program instead of creating another.
     */
    private void resumeProgram(CoachingProgram coachingProgram, Deferred<MemberSessionSequential, Error, Void> deferred) {
        long programID = coachingProgram.getMember_coaching_program_id();
        Promise tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done((DoneCallback<AuthentificationToken>) authentificationToken -> new ResumeCoachingProgramTask(this, programID, authentificationToken, deferred).execute())
                    .fail(error -> {
                        promisePutCoachingProgram = null;
                        deferred.reject(new Error(Error.Type.FizzupErrorUnableToGetToken));
                    });
        }
    }


    /**
     * Static and apart from the singleton's state: after getting a token, it sends unsent sessions
     * of all eight listed types and unsent meditation sessions in the background. No result is
     * reported.
     */
    public static void sendAllUnsentSessions() {

        Promise tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done((DoneCallback<AuthentificationToken>) authentificationToken -> new CoroutinesAsyncTask<Void, Void, Error>() {

                @Override
                public Error doInBackground(Void... params) {
                    List<MemberSessionSequential.SessionType> types = new ArrayList<>();
                    types.add(MemberSessionSequential.SessionType.FOCUS);
                    types.add(MemberSessionSequential.SessionType.CHALLENGE);
                    types.add(MemberSessionSequential.SessionType.STRETCHING);
                    types.add(MemberSessionSequential.SessionType.EXTRA);
                    types.add(MemberSessionSequential.SessionType.YOGA);
                    types.add(MemberSessionSequential.SessionType.BRZYCKI);
                    types.add(MemberSessionSequential.SessionType.WORKOUT);
                    types.add(MemberSessionSequential.SessionType.CUSTOM);

                    RecurrentTask.sendUnsentMemberSessions(types, authentificationToken);
                    RecurrentTask.sendUnsentMeditationSessions(authentificationToken);

                    // The task's result is not read, so null is returned even if sending fails.
                    return null;
                }
            }.execute());
        }
    }
}
