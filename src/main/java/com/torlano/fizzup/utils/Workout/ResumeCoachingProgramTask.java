/*
 * Asks the API to resume a member coaching program by id and receives the member session to
 * continue. On success the session is written to the local database and the caller's deferred is
 * resolved with it. On failure the manager is told the level could not start, and the deferred is
 * rejected with the API error.
 */
package com.torlano.fizzup.utils.Workout;

import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import org.jdeferred.Deferred;

class ResumeCoachingProgramTask extends CoroutinesAsyncTask<Void, Void, APIResponse<MemberSessionSequential>> {
    final TrainingManager trainingManager;
    final long memberCoachingProgramId;
    final AuthentificationToken token;
    final Deferred deferred;

    ResumeCoachingProgramTask(TrainingManager trainingManager, long memberCoachingProgramId, AuthentificationToken token, Deferred deferred) {
        this.trainingManager = trainingManager;
        this.memberCoachingProgramId = memberCoachingProgramId;
        this.token = token;
        this.deferred = deferred;
    }

    @Override
    public APIResponse<MemberSessionSequential> doInBackground(Void... params) {
        APIResponse<MemberSessionSequential> result = APIPrograms.resumeMemberCoachingProgram(this.memberCoachingProgramId, this.token);
        return result;
    }

    @Override
    public void onPostExecute(APIResponse<MemberSessionSequential> result) {
        super.onPostExecute(result);
        if (result.getError() == null) {

            // The session is saved before the deferred is resolved, so whatever is chained on the
            // deferred runs with the row already stored.
            result.getData().saveInDatabase();
            deferred.resolve(result.getData());
        } else {
            // This is the same error kind PutCoachingProgramTask reports, with an empty message.
            TrainingManagerError error = new TrainingManagerError(TrainingManagerError.Error.FIZTrainingManagerErrorStartLevelFailedWithoutAvailableSession, "");
            this.trainingManager.trainingManagerDidFailWithError(error);
            deferred.reject(result.getError());
        }
        // This resets the same manager field that PutCoachingProgramTask clears, and it does so on
        // both branches.
        this.trainingManager.promisePutCoachingProgram = null;
    }
}
