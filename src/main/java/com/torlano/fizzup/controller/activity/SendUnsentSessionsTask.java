/*
 * Uploads, on a background thread, sessions stored but not yet sent: first member sessions of the
 * seven listed types, then meditation sessions, both with the given token. Nothing is returned and
 * no completion step runs.
 */
package com.torlano.fizzup.controller.activity;

import com.torlano.fizzup.model.applicationState.RecurrentTask;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential.SessionType;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.ArrayList;
import java.util.List;

class SendUnsentSessionsTask extends CoroutinesAsyncTask<Void, Void, Void> {
    final HomeTabActivity activity;
    final AuthentificationToken token;

    SendUnsentSessionsTask(HomeTabActivity activity, AuthentificationToken token) {
        super();
        this.activity = activity;
        this.token = token;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Only these session types are passed on; a member session of a type left out of this list
        // is not sent by this task.
        List<SessionType> sendSessionTypes = new ArrayList<>();
        sendSessionTypes.add(SessionType.FOCUS);
        sendSessionTypes.add(SessionType.CHALLENGE);
        sendSessionTypes.add(SessionType.STRETCHING);
        sendSessionTypes.add(SessionType.EXTRA);
        sendSessionTypes.add(SessionType.YOGA);
        sendSessionTypes.add(SessionType.BRZYCKI);
        sendSessionTypes.add(SessionType.CUSTOM);
        RecurrentTask.sendUnsentMemberSessions(sendSessionTypes, this.token);
        RecurrentTask.sendUnsentMeditationSessions(this.token);
        return null;
    }
}
