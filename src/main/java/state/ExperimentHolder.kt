package state

import android.app.Activity
import android.content.Intent
import com.torlano.fizzup.model.applicationState.ApplicationState

/** Session-wide state of the home screen: guest member, pending Batch event, restart. */
class ExperimentHolder private constructor() {
    var lastBatchEvent: String? = null

    fun isGuest(): Boolean = ApplicationState.sharedInstance().appMember?.isGuest ?: true

    /** Starts the app over at the given screen, closing every screen above it. */
    fun restart(activity: Activity, intent: Intent) {
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    companion object {
        private val instance = ExperimentHolder()
        fun getInstance() = instance
    }
}
