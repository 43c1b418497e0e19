/*
 * Sends the member coaching program update for one program id with the member's token, then
 * settles the caller's deferred on the outcome. If the API reports an error, the background step
 * deletes the app member's stored workout sessions before the result is handed to onPostExecute.
 * There, success resolves the deferred with the response data; failure reports a start-level error
 * to the manager and rejects the deferred with the API error.
 */
package com.torlano.fizzup.utils.Workout;

import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import org.jdeferred.Deferred;

class PutCoachingProgramTask extends CoroutinesAsyncTask<Void, Void, APIResponse<Void>> {
    final TrainingManager trainingManager;
    final int id;
    final AuthentificationToken token;
    /**
     * Settled exactly once in onPostExecute: resolved on success, rejected on error.
     */
    final Deferred deferred;

    PutCoachingProgramTask(TrainingManager trainingManager, int id, AuthentificationToken token, Deferred deferred) {
        this.trainingManager = trainingManager;
        this.id = id;
        this.token = token;
        this.deferred = deferred;
    }

    @Override
    public APIResponse<Void> doInBackground(Void... params) {
        APIResponse<Void> result = APIPrograms.putMemberCoachingProgram(this.id, this.token);
        // The local sessions are removed only on the error path, and this happens in the
        // background step, before onPostExecute runs.
        if (result.getError() != null) {
            //We delete the member's workout sessions
            Member appMember = ApplicationState.sharedInstance().getAppMember();
            MemberSessionSequential.deleteWorkoutMemberSessionsOfMember(FizzupDatabase.getInstance().getSQLiteDatabase(), appMember);
        }
        return result;
    }

    @Override
    public void onPostExecute(APIResponse<Void> result) {
        super.onPostExecute(result);

        if (result.getError() == null) {
            deferred.resolve(result.getData());
        } else {
            // The error carries an empty message; its kind is the only detail passed to the
            // manager.
            TrainingManagerError error = new TrainingManagerError(TrainingManagerError.Error.FIZTrainingManagerErrorStartLevelFailedWithoutAvailableSession, "");
            this.trainingManager.trainingManagerDidFailWithError(error);
            deferred.reject(result.getError());
        }

        // Cleared on both branches, so the manager's pending-promise field is reset whatever the
        // outcome.
        this.trainingManager.promisePutCoachingProgram = null;
    }
}
