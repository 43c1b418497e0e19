/*
 * Besides keeping the session being played, this also deletes, for each session number below that
 * session's workout number, the sessions of its coaching program. The manager's memberSession
 * field is read throughout as shared state, and its identifier and program id steer both
 * deletions. Every delete goes through the shared FizzupDatabase connection, and the transaction
 * is committed only after both steps.
 */
package com.torlano.fizzup.utils.Workout;

import android.content.Context;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.utils.SystemUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

/**
 * Background task that clears the app member's stored member sessions but the one being played,
 * inside one SQLite transaction; it returns no result.
 */
class CleanMemberSessionsTask extends CoroutinesAsyncTask<Void, Void, Void> {
    final TrainingManager trainingManager;
    final Context context;

    CleanMemberSessionsTask(TrainingManager trainingManager, Context context) {
        this.trainingManager = trainingManager;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... params) {
        // With no app member set, no transaction is opened and nothing is deleted.
        Member appMember = ApplicationState.sharedInstance().getAppMember();

        if (appMember != null) {

            // The transaction opened here groups the bulk delete and the per-number deletes below;
            // they become permanent only when it is marked successful and ended.
            FizzupDatabase.getInstance().getSQLiteDatabase().beginTransaction();
            // The session being played (the manager's) is kept.
            MemberSessionSequential.deleteOtherMemberSessionsOfMember(FizzupDatabase.getInstance().getSQLiteDatabase(), appMember,
                    trainingManager.memberSession != null ? trainingManager.memberSession.getIdentifier() : 0);
            // Counts down from workoutNo-1 to 1, so a workoutNo of 1 or less runs no iterations.
            if (trainingManager.memberSession!=null) for (long i=trainingManager.memberSession.getWorkoutNo().intValue()-1;i>0;i--)
            {
                if (trainingManager.memberSession!=null){
                       // Each pass logs the session number and program id before deleting, so a
                       // workoutNo of 4 logs and deletes session numbers 3, 2 and 1 of the current
                       // program, in that order.
                       SystemUtils.INSTANCE.logMessage(context, "Deleting session_no "+ i+" on member_program "+trainingManager.memberSession.getMemberCoachingProgramId());

                       MemberSessionSequential.deleteMemberSessionsOfProgram(
                               FizzupDatabase.getInstance().getSQLiteDatabase(),
                               trainingManager.memberSession.getMemberCoachingProgramId().intValue(),
                               i
                       );

                }

            }
            // Marking success before endTransaction is what commits the deletions; ending without
            // it would roll them back.
            FizzupDatabase.getInstance().getSQLiteDatabase().setTransactionSuccessful();
            FizzupDatabase.getInstance().getSQLiteDatabase().endTransaction();
        }

        return null;
    }
}
