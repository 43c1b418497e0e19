/*
 * Picks, launches and prepares a member's workout sessions and keeps a per-member count of trial
 * days left. Network calls run in AsyncTasks, whose onPostExecute hands results back on the main
 * thread through callbacks. checkWorkoutIncentive asks getNextMemberSessionToDo to choose between
 * the next program session and the least recently done focus session, then opens the incentive
 * screen. launchMemberSession sends the member to a pre-workout screen or straight into training.
 * calculateNbTrialDaysLeft stores the trial count in AppSettings, and getContentForLabelTrialTest
 * reads that stored value to build its label.
 */
package com.torlano.fizzup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.sqlite.db.SupportSQLiteDatabase;
import android.os.AsyncTask;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.IncentiveWorkoutActivity;
import com.torlano.fizzup.controller.activity.NextSession;
import com.torlano.fizzup.controller.activity.PreWorkoutActivity;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetAvailableTrainingFocus;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetLastSessionDate;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberFocus;
import com.torlano.fizzup.model.core.trainingInstances.MemberProgram;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.model.settings.AppSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkoutUtils {

    /**
     * Prefetches upcoming sequential focus sessions in the background. It returns early on null
     * input or on session 1; otherwise it counts the later sessions already stored and, when there
     * are fewer than three, requests more from that count onward.
     */
    public static void checkForAdditionalMemberFocusSessionToDownloadForMemberFocus(final Context context, SupportSQLiteDatabase db, final MemberFocus memberFocus, MemberSessionSequential memberSessionSequential) {

        if (memberFocus == null || memberSessionSequential == null) return ;
        if (memberSessionSequential.getSessionNo() == 1) return ;

        int furtherMemberSessionsDownloaded = memberSessionSequential.numberOfFurtherMemberSessionsStored(db);

        if (furtherMemberSessionsDownloaded < 3) {

            int nbSessionInLevel = memberSessionSequential.getSessionInLevel();
            int numSession = memberSessionSequential.getSessionNo();
            int remainingSessions = nbSessionInLevel - numSession;

            final int offset = furtherMemberSessionsDownloaded;
            // The limit is capped by what is left in the level: 10 sessions in the level, session
            // 8 and 1 already stored gives offset 1 and limit min(3, 2) = 2.
            final int limit = Math.min(3, remainingSessions);

            // On the last session of a level, remainingSessions is 0, so no request is made.
            if (limit <= 0) return ;

            AsyncTask<Void, Void, FizzupError> asyncTask = new AsyncTask<Void, Void, FizzupError>() {
                @Override
                protected FizzupError doInBackground(Void... params) {
                    return APITraining.getTrainingDataMemberFocusSequential(context, memberFocus, offset, limit);
                }

                @Override
                protected void onPostExecute(FizzupError fizzupError) {

                    // An error result, including the "no session left" type, leads to no further
                    // action here.
                    if (fizzupError != null) {

                        if (fizzupError.getType() == FizzupError.Type.FizzupErrorNoSessionLeft) {

                            // Nothing to do, no session left
                        }
                    }

                }
            };

            asyncTask.execute();
        }
    }

    /**
     * Fetches the available training focuses matching this focus's type off the main thread and
     * passes the first one to callback. The callback is not invoked when the response has an error
     * or the list is empty.
     */
    public static void getNextTrainingFocusForMemberFocus(final Context context, final Member member, final MemberFocus memberFocus, final BasicCallbackObject callback) {

        // Get workout type and check in available workout if there is any up next

        AsyncTask<Void, Void, ResponseGetAvailableTrainingFocus> asyncTask = new AsyncTask<Void, Void, ResponseGetAvailableTrainingFocus>() {

            @Override
            protected ResponseGetAvailableTrainingFocus doInBackground(Void... params) {
                ResponseGetAvailableTrainingFocus responseGetAvailableTrainingFocus = APITraining.getAvailableTrainingFocus(context, member, memberFocus.getTrainingFocus().getType());
                return responseGetAvailableTrainingFocus;
            }

            @Override
            protected void onPostExecute(ResponseGetAvailableTrainingFocus responseGetAvailableTrainingFocus) {

                List<TrainingFocus> trainingFocus = responseGetAvailableTrainingFocus.getAvailableTrainingFocus();

                if (responseGetAvailableTrainingFocus.getFizzupError() == null) {

                    if (trainingFocus.size() > 0) {

                        callback.completionHandler(trainingFocus.get(0));
                    }
                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Opens the incentive screen for the next session to do and returns true only when that
     * activity was started. When the device is offline it returns false without looking for a
     * session.
     */
    public static boolean checkWorkoutIncentive(Context context, MemberSessionSequential memberSessionSequential, List<MemberFocus> currentMemberFocus) {
        boolean res = false;
        // Check internet connection

        if (SystemUtils.isOnline(context)) {

            if (!memberSessionSequential.getIsFocus()) {

                // Clearing the stored program date to 0 after a non-focus session makes
                // getNextMemberSessionToDo skip the program branch, so only a focus session can be
                // proposed.
                AppSettings.setNextMemberProgramSessionDateToDo(0);
            }

            MemberSessionSequential nextMemberSessionToDo = getNextMemberSessionToDo(context, currentMemberFocus);

            boolean toDo = false;

            // A program session is always eligible, while a focus session is eligible only for
            // subscribers.
            if (nextMemberSessionToDo != null && !nextMemberSessionToDo.getIsFocus()) {

                toDo = true;

            } else if (nextMemberSessionToDo != null && nextMemberSessionToDo.getIsFocus()) {

                toDo = ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber();
            }

            if (toDo && nextMemberSessionToDo != null) {

                Intent intent = new Intent(context, IncentiveWorkoutActivity.class);
                intent.putExtra(IncentiveWorkoutActivity.MEMBER_SESSION, nextMemberSessionToDo);
                // Even an eligible program session is shown only to subscribers, so for other
                // members res stays false.
                if (ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
                    context.startActivity(intent);
                    res = true;
                }
            }
        }

        return res;
    }

    /**
     * Chooses between the next program session and the next session of the least recently done
     * focus. Focuses qualify only with a stored non-zero timestamp that is not today and is under
     * 10 days old; among them the earliest timestamp wins. Returns null when neither source
     * applies.
     */
    private static MemberSessionSequential getNextMemberSessionToDo(Context context, List<MemberFocus> currentMemberFocus) {

        MemberSessionSequential res = null;

        MemberFocus oldestMemberFocus = null;
        long oldestDate = 0;

        long currentMemberFocusLastSessionDate;
        boolean wasFocusDoneToday;

        for (MemberFocus memberFocus: currentMemberFocus) {

            currentMemberFocusLastSessionDate = AppSettings.getLastMemberFocusSessionDoneTimestamp(context, memberFocus.getIdentifier());
            wasFocusDoneToday = DateUtils.isDateToday(new Date(currentMemberFocusLastSessionDate));

            if (currentMemberFocusLastSessionDate != 0 && !wasFocusDoneToday &&
                    (oldestDate == 0 || currentMemberFocusLastSessionDate < oldestDate)) {

                // Less than 10 days old
                if (FizzupCalculator.getDaysBetweenDates(new Date(currentMemberFocusLastSessionDate), new Date()) < 10) {
                    oldestDate = currentMemberFocusLastSessionDate;
                    oldestMemberFocus = memberFocus;
                }
            }
        }

        boolean isLate;
        long nextMemberSessionDate = AppSettings.getNextMemberProgramSessionDateToDo();

        // A stored program date of 0 means no program session is scheduled, so only the chosen
        // focus is considered.
        if (nextMemberSessionDate != 0) {

            if (nextMemberSessionDate < new Date().getTime()) {

                isLate = true;

            } else {
                isLate = false;
            }

            // When the program date has passed, the older of the two dates wins: a program date 3
            // days ago against a focus last done 2 days ago picks the program session.
            if (isLate) {

                // Program and/or member focus sessions are up
                if (oldestMemberFocus != null) {

                    // Program session is older than the member focus one
                    if (nextMemberSessionDate < oldestDate) {

                        res = fetchNextMemberSession();

                    } else {

                        res = searchNextMemberSessionFocus(oldestMemberFocus);
                    }

                } else {
                    // No member focus session, so get program session
                    res = fetchNextMemberSession();
                }

            } else {

                // While the program session is not yet due, only a qualifying focus can supply a
                // session.
                if (oldestMemberFocus != null) {

                    res = searchNextMemberSessionFocus(oldestMemberFocus);
                }
            }

        } else if (oldestMemberFocus != null) {

            res = searchNextMemberSessionFocus(oldestMemberFocus);
        }

        return res;
    }

    /**
     * Returns the next FOCUS-type session stored for this focus, or whatever getNext returns when
     * none exists.
     */
    private static MemberSessionSequential searchNextMemberSessionFocus(MemberFocus memberFocus) {

        return MemberSessionSequential.getNext(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.FOCUS, memberFocus.getIdentifier());
    }

    /**
     * Returns the next WORKOUT-type session of the first ongoing program that has one, in the
     * order getOngoing lists them, or null.
     */
    private static MemberSessionSequential fetchNextMemberSession() {

        MemberSessionSequential res = null;

        List<MemberProgram> listMemberPrograms = MemberProgram.getOngoing(FizzupDatabase.getLegacyDatabase(), ApplicationState.sharedInstance().getAppMember());

        List<MemberSessionSequential> nextMemberSessionForEachProgram = new ArrayList<>();

        MemberSessionSequential memberProgramSession;

        for (MemberProgram memberProgram: listMemberPrograms) {

            memberProgramSession = MemberSessionSequential.getNext(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.WORKOUT, memberProgram.getIdentifier());
            if (memberProgramSession != null) {
                nextMemberSessionForEachProgram.add(memberProgramSession);
            }
        }

        if (nextMemberSessionForEachProgram.size() > 0) {

            res = nextMemberSessionForEachProgram.get(0);
        }

        return res;
    }

    /**
     * Reports through callback whether the warmup can be skipped, meaning the last workout ended
     * within the last 15 minutes. A missing date gives false. The callback also gets false if the
     * task is cancelled.
     */
    public static void checkIfWarmupShouldBeSkipped(final Context context, final BasicCallbackBoolean callback) {

        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            // finalize runs on the finalizer thread, so the flag is volatile to make writes from
            // the main thread visible there.
            private volatile boolean delivered = false;

            @Override
            protected Boolean doInBackground(Void... params) {

                ResponseGetLastSessionDate response = APITraining.getLastWorkoutDate(context, ApplicationState.sharedInstance().getAppMember());

                boolean result = false;
                if (response.getDate() != null) {

                    // Milliseconds added to the last workout time: 900000 ms is 15 minutes. A
                    // workout 10 minutes ago puts the re-enable time 5 minutes in the future, so
                    // result is true.
                    int kDurationSinceLastWorkoutToSkipWarmup = 900000;

                    Date now = new Date();
                    Date dateWarmupEnabledAgain = new Date(response.getDate().getTime() + kDurationSinceLastWorkoutToSkipWarmup);

                    if (dateWarmupEnabledAgain.after(now)) {
                        result = true;
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                super.onPostExecute(result);

                delivered = true;
                callback.completionHandler(result);
            }

            @Override
            protected void onCancelled(Boolean aBoolean) {

                super.onCancelled(aBoolean);

                delivered = true;
                callback.completionHandler(false);
            }

            @Override
            protected void finalize() throws Throwable {

                super.finalize();

                // Also reports false when the task object is finalized, but only if no answer
                // was given before.
                if (!delivered) {
                    callback.completionHandler(false);
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * Starts a session unless go mode is already active. When skipWarmupIfUnnecessary is set, the
     * warmup is switched off on the session object before launch, but only if the skip setting is
     * on.
     */
    public static void launchMemberSession(Activity activity, MemberSessionSequential memberSessionSequential, boolean skipWarmupIfUnnecessary) {

        if (ApplicationState.sharedInstance().isCurrentlyInGoMode()) {

            // Already training: nothing to launch

        } else {

            // Skip warmup if the setting asks for it
            if (skipWarmupIfUnnecessary) {

                if (AppSettings.isWarmupSkip()) {

                    memberSessionSequential.setWarmup(false);
                }

                __launchMemberSession(activity, memberSessionSequential);

            } else {

                __launchMemberSession(activity, memberSessionSequential);
            }
        }
    }

    /**
     * Plays the start sound, then opens the screen for the session with a slide-in transition.
     */
    private static void __launchMemberSession(Activity activity, MemberSessionSequential memberSessionSequential) {

        SoundUtils.playSoundInMainBundle(activity, R.raw.start_ok);

        // The very first program session (not a focus, session 1, level size 1) goes through the
        // pre-workout screen instead of starting training directly.
        if (!memberSessionSequential.getIsFocus() && memberSessionSequential.getSessionNo() == 1 && memberSessionSequential.getSessionInLevel() == 1) {

            Intent intent = new Intent(activity, PreWorkoutActivity.class);
            intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);

        } else {

            Intent intent = new Intent(activity, GoActivity.class);
            intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);
            // The workout is never marked as skipped when launched from here.
            intent.putExtra(NextSession.SKIP_WORKOUT, false);

            // The request code lets the calling activity recognise the result from GoActivity.
            activity.startActivityForResult(intent, NextSession.toGoActivityRequestCode);
            activity.overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);
        }
    }

    /**
     * Derives the trial days left from the session reached in level 1 and stores them for the
     * current member. Any other level stores 0.
     */
    public static void calculateNbTrialDaysLeft(Context context, int nLevel, int nSession, int nbDaysBeforeSession) {
        int nbTrialDaysLeft = 0;
        // The days table is indexed by session position: index 0 is 15 days and index 5 is 1 day,
        // so indices stay within 0 to 5.
        List<Integer> arrayDays = new ArrayList<>();
        arrayDays.add(15);
        arrayDays.add(13);
        arrayDays.add(10);
        arrayDays.add(7);
        arrayDays.add(4);
        arrayDays.add(1);

        Date today = new Date();

        if (nLevel == 1) {

            if (nSession == 1) {

                nbTrialDaysLeft = arrayDays.get(0);

            } else {

                // When the last program session was done today, the previous position is used:
                // session 3 gives index 1, which is 13 days.
                if (FizzupCalculator.getDaysBetweenDates(today, new Date(AppSettings.getLastMemberProgramSessionDoneTimestamp())) == 0) {

                    if (nSession >= 2) {

                        nbTrialDaysLeft = arrayDays.get(nSession - 2);
                    }

                } else {

                    if (nSession >= 1) {

                        // When the last program session was on another day, session 3 gives index
                        // 2, which is 10 days.
                        nbTrialDaysLeft = arrayDays.get(nSession - 1);
                    }

                    if (nbDaysBeforeSession < 0) {

                        // Subtracting a negative value adds days: 10 with nbDaysBeforeSession of
                        // -2 becomes 12.
                        nbTrialDaysLeft -= nbDaysBeforeSession;
                    }
                }
            }

        } else {
            nbTrialDaysLeft = 0;
        }

        AppSettings.setNbTrialDaysLeftForMember(context, ApplicationState.sharedInstance().getAppMember(), nbTrialDaysLeft);
    }

    private static int getNbTrialDaysLeft(Context context) {
        return AppSettings.getNbTrialDaysLeftForMember(context, ApplicationState.sharedInstance().getAppMember());
    }

    /**
     * Builds the trial label from the stored count. Zero or less gives the "over" text; 1 uses the
     * singular string and larger counts the plural one, each formatted with the count.
     */
    public static String getContentForLabelTrialTest(Context context) {

        int nbTrialDaysLeft = getNbTrialDaysLeft(context);
        String res;

        if (nbTrialDaysLeft <= 0) {

            res = context.getString(R.string.labeltrialtestover);

        } else {

            AppSettings.setNbTrialDaysLeftForMember(context, ApplicationState.sharedInstance().getAppMember(), nbTrialDaysLeft);

            if (nbTrialDaysLeft == 1) {

                res = context.getString(R.string.labeltrialtesttextsingular, nbTrialDaysLeft);

            } else {

                res = context.getString(R.string.labeltrialtesttextplural, nbTrialDaysLeft);
            }
        }

        return res;
    }
}
