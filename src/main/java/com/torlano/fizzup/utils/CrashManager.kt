package com.torlano.fizzup.utils

import com.torlano.utils.errorManagement.Error
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashManager {

    /**
     * Always throws, used to force a crash report.
     */
    fun crash(){
        throw RuntimeException("Crash")
    }

    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun setUserIdentifier(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }

    fun setString(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    /**
     * Takes the project's own Error type, which must be a Throwable for recordException.
     */
    fun logException(error: Error) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
