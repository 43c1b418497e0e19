/*
 * Once an authentication token resolves, onDone starts a background task that pushes the member's
 * pending difficulty changes to the server. The task calls APIMember.updateMemberInfo with the
 * application, the member and the token, which may be null. It also passes a new ArrayList copied
 * from the state's difficultyChanges values.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.core.user.Member
import com.torlano.workoutkit.states.SaveWorkoutState
import com.torlano.utils.coroutines.CoroutinesAsyncTask

import org.jdeferred.DoneCallback

internal class SaveDifficultyChangesDoneCallback(private val activity: GoActivity, private val appMember: Member, private val state: SaveWorkoutState) : DoneCallback<AuthentificationToken> {
    override fun onDone(authentificationToken: AuthentificationToken?) {
        object : CoroutinesAsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                APIMember.updateMemberInfo(activity.application,  appMember, ArrayList(state.difficultyChanges.values), authentificationToken)
                return null
            }
        }.execute()
    }

}
