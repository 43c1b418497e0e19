package com.torlano.fizzup.utils

import android.content.Context
import com.torlano.utils.errorManagement.Error
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashManager {

    /** The kind of a logged line (the newer home screen's reporter logs errors). */
    enum class ErrorEvent { Error }

    fun getInstance() = this

    fun log(event: ErrorEvent, message: String) = log("${event.name}: $message")

    /** The kind of a tracked line (the favourites screen tracks training events). */
    enum class Category { Training }

    fun track(category: Category, message: String, extras: Map<String, Any?>) = log("${category.name}: $message $extras")

    /** The member the reports are about; an e-mail, when given, is kept with them. */
    fun setUser(context: Context, memberId: Long, email: String?) {
        setUserIdentifier(memberId.toString())
        email?.let { setString("email", it) }
    }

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
