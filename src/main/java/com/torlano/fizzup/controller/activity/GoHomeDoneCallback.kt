/*
 * Runs after sign-in succeeds and decides how home is reached. With no current coaching program,
 * or when the coach resources download does not start, home opens here at once. Otherwise a
 * TimeoutDownloadCallback is registered and opens home once the download reports it has finished.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.fizzup.utils.FileDownloader
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import io.realm.Realm
import org.jdeferred.DoneCallback

class GoHomeDoneCallback(val activity: SignInActivity) :
        DoneCallback<Any?> {

    override fun onDone(result: Any?) {
        this.activity.realm = Realm.getDefaultInstance()
        val memberCoachingProgram = MemberCoachingProgram.getCurrent(this.activity.realm)
        if (memberCoachingProgram?.program != null) {
            val program = memberCoachingProgram.program
            val didStart =
                    FileDownloader.getInstance().addTimeoutCallback(program.getCoachResourcesUrl(),
                    4000,
                    TimeoutDownloadCallback(this))
            if (!didStart) {
                this.activity.goToHome()
            }
        } else {
            this.activity.goToHome()
        }
    }
}
