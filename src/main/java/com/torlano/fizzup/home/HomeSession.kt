package com.torlano.fizzup.home

import android.app.Activity
import android.content.Intent
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.utils.CrashManager
import prefs.AppPreferences
import session.SessionHolder

/** Session state and the home features the member may use. */
object SessionManager {
    fun isSessionActive(): Boolean = SessionHolder.user != null

    fun isFizzupPro(): Boolean = SessionHolder.user?.isFizzupSubscriber == true

    fun isCommunityEnabled(): Boolean = AppPreferences.isFeatureEnabled("community", true)

    fun isNewsCenterEnabled(): Boolean = AppPreferences.isFeatureEnabled("news_center", true)

    fun isWheelOfFortuneEnabled(): Boolean = AppPreferences.isFeatureEnabled("wheel_of_fortune", false)

    /** Logs the member out locally (the stored member is unusable) and reports why. */
    fun logout(activity: Activity, intent: Intent?, reason: FizzupError.Type) {
        CrashManager.log("logout: $reason")
        ApplicationState.sharedInstance().logout(activity, false, intent)
    }
}

/** App sessions: a resume more than 30 minutes after the previous one starts a new session. */
object AppLifecycle {
    private const val SESSION_GAP = 30 * 60 * 1000L
    private var lastResume = 0L
    private var newSession = false

    fun startSession() {
        val now = System.currentTimeMillis()
        newSession = lastResume == 0L || now - lastResume > SESSION_GAP
        lastResume = now
    }

    fun isNewSession(): Boolean = newSession
}

/** A member id reported to crash reporting must be a real, positive id. */
object MemberIdValidator {
    fun isValid(memberId: Long): Boolean = memberId > 0
}
