package session

import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member

/** The member of this session, as the newer home screen reads it (ApplicationState keeps it). */
object SessionHolder {
    val user: Member? get() = ApplicationState.sharedInstance().appMember

    fun reloadUser() = ApplicationState.sharedInstance().loadAppMember()
}

// Member accessors under the names the newer home screen calls.
fun Member.getId(): Long = identifier.toLong()
fun Member.getCurrentProgramId(): Long = (memberCoachingProgramId ?: 0).toLong()
fun Member.getNeedsReactivation(): Boolean = isReactivation == true
fun Member.isPro(): Boolean = isFizzupSubscriber
fun Member.getUsername(): String? = name

/** The member's app theme: this version's member keeps no theme choice, so none (the app's one theme). */
fun Member.getThemeId(): Int? = null

/** Whether the process is still in its first resume since it started. */
object AppLaunchState {
    @Volatile
    var isColdStart = true
        private set

    fun setColdStart(coldStart: Boolean) {
        isColdStart = coldStart
    }
}
