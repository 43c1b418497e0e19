/*
 * Callbacks a delegate implements to hear from the training manager about saved sessions, a
 * refreshed session, which screen to show next, and failures.
 */
package com.torlano.fizzup.utils.Workout;

import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;

public interface TrainingManagerDelegate {
    void didSaveMemberSessions();
    void didRefreshMemberSession(MemberSessionSequential memberSession);
    void didUpdateScreenToPresent(TrainingManager.TrainingManagerScreenIdentifier screenId);
    void trainingManagerDidFailWithError(TrainingManagerError error);
}
