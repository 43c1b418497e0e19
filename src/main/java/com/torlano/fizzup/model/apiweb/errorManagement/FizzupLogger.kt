/*
 * Sends app errors to Sentry and Firebase Crashlytics and records debug breadcrumbs. The
 * reportError overloads set a debug message and extras on the error and all end in the
 * one-argument version, which first asks shouldReportError; a skipped error only becomes a
 * breadcrumb. A reported error becomes a Sentry event grouped by type code and message, tagged
 * with the last navigation recorded by addDebug, and is then logged and recorded in Crashlytics.
 * addDebug and reportError share state through the Sentry context's "transaction" extra.
 */
package com.torlano.fizzup.model.apiweb.errorManagement

import android.text.TextUtils
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.sentry.Sentry
import io.sentry.event.Breadcrumb
import io.sentry.event.BreadcrumbBuilder
import io.sentry.event.EventBuilder

/**
 * FizzupLogger is a tool used to log and report errors, exception, debug info.
 */
object FizzupLogger {

    /**
     * Each value string becomes the breadcrumb category passed to Sentry in addDebug.
     */
    enum class Category(val value: String) {
        Error("error"),
        Event("event"),
        Http("http"),
        Touch("touch"),
        Auth("auth"),
        Navigation("navigation"),
        Payment("payment"),
        Training("training"),
        WorkoutKit("WorkoutKit"),
    }

    enum class ExtraKey(val value: String) {
        ErrorCode("Error code"),
        ErrorString("Error String"),
        Transaction("Transaction"),
        APIRequest("API Request"),
        UnderlyingError("Underlying Error")
    }

    /**
     * Report to crashlytics & sentry
     */
    fun reportError(error: FizzupError?, debugMessage: String, extras: HashMap<String, Any>) {
        // A null error is dropped at once, so its message and extras are never recorded anywhere.
        error ?: return

        error.debugMessage = debugMessage
        // putAll replaces any extra already on the error under the same key.
        error.extras.putAll(extras)
        reportError(error)
    }

    fun reportError(error: FizzupError?, debugMessage: String) {
        error ?: return

        error.debugMessage = debugMessage
        reportError(error)
    }

    fun reportError(error: FizzupError?) {
        error ?: return
        // The extras sent to Sentry come from the error's expandedExtras property, not directly
        // from the map given to the overloads.
        val extras: HashMap<String, Any> = error.expandedExtras

        // A skipped error still leaves a trace as an Error breadcrumb carrying its debug message.
        if(!shouldReportError(error)) {
            addDebug(Category.Error, error.debugMessage)
            return
        }

        val sentryLevel = when (error.level) {
            FizzupError.Severity.Debug -> io.sentry.event.Event.Level.DEBUG
            FizzupError.Severity.Info -> io.sentry.event.Event.Level.INFO
            FizzupError.Severity.Warning -> io.sentry.event.Event.Level.WARNING
            FizzupError.Severity.Error -> io.sentry.event.Event.Level.ERROR
            FizzupError.Severity.Fatal -> io.sentry.event.Event.Level.FATAL
            else -> io.sentry.event.Event.Level.WARNING
        }

        val sentryEventBuilder = EventBuilder()
                .withMessage(error.debugMessage)
                .withLevel(sentryLevel)

        var eventBuilder: EventBuilder
        // The fingerprint decides Sentry grouping: an error with type code 12 and message "x"
        // groups only with other code 12 errors saying "x", while an empty message groups by code
        // alone.
        eventBuilder = if(!TextUtils.isEmpty(error.debugMessage)) {
            sentryEventBuilder
                    .withFingerprint(listOf(error.type.code.toString(), error.debugMessage))
        } else {
            sentryEventBuilder
                    .withFingerprint(listOf(error.type.code.toString()))
        }

        // This reads the lowercase "transaction" key under which addDebug stores navigation.
        if (Sentry.getContext().extra.containsKey("transaction") && (Sentry.getContext().extra["transaction"] is String)) {
            eventBuilder = eventBuilder.withTransaction(Sentry.getContext().extra["transaction"] as String)
        }

        for (extra in extras.entries) {
            eventBuilder = eventBuilder.withExtra(extra.key, extra.value)
        }
        // Sentry capture runs before the Crashlytics calls, so both services get each reported
        // error.
        Sentry.capture(eventBuilder)

        FirebaseCrashlytics.getInstance().log(error.toString())
        // recordException takes the error object itself, so FizzupError must be a Throwable.
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    /**
     * Add a new breadcrumb in Sentry.
     *
     * @param category : a category
     * @param message : a message
     * @param extra : extra objects
     */
    @JvmOverloads
    fun addDebug(category: Category, message: String? = null, extra: Map<String, String>? = null) {
        val builder = BreadcrumbBuilder()
        // Every breadcrumb is recorded at DEBUG level, whatever its category.
        builder.setLevel(Breadcrumb.Level.DEBUG)
        message?.let {
            builder.setMessage(it)
        }

        extra?.let {
            builder.setData(it)
        }

        builder.setCategory(category.value)

        Sentry.getContext().recordBreadcrumb(builder.build())

        // A Navigation breadcrumb also saves its message, even when null, as the transaction later
        // events carry, and is not sent to Crashlytics; other categories log "D/message: extras",
        // e.g. message "start" with extra {a=b} logs "D/start: {a=b}".
        if(category == Category.Navigation) {
            Sentry.getContext().addExtra("transaction", message)
        } else {
            FirebaseCrashlytics.getInstance().log("D/$message: " + (extra?.toString() ?: ""))
        }
    }

    /*
    Info and debug errors are never reported, fatal errors always are,
    and a list of expected error types is skipped
     */
    private fun shouldReportError(error: FizzupError?) : Boolean {
        // Used recursively below, so a null underlying error ends the chain as not reported.
        error ?: return false

        if(error.level == FizzupError.Severity.Info || error.level == FizzupError.Severity.Debug) {
            return false
        }

        // Fatal is checked before the underlying error, so a fatal wrapper is reported even when
        // its cause would be skipped.
        if(error.level == FizzupError.Severity.Fatal) {
            return true
        }

        // Otherwise a wrapped error defers fully to its cause, so an Info cause silences a Warning
        // wrapper and the chain is followed until an error without a cause decides by type.
        if(error.underlyingError != null) {
            return shouldReportError(error.underlyingError)
        }

        // Listed types are skipped and every other type reaching this point is reported.
        return when (error.type) {
            FizzupError.Type.FizzupNoError ,
            FizzupError.Type.FizzupEmptyResponse ,
            FizzupError.Type.FizzupErrorBadToken ,
            FizzupError.Type.FizzupErrorSessionProgramRestarted,
            FizzupError.Type.FizzupErrorItemAlreadyExists ,
            FizzupError.Type.FizzupUserError ,
            FizzupError.Type.FizzupErrorCouldNotConnect ,
            FizzupError.Type.FizzupErrorEmailDomain ,
            FizzupError.Type.FizzupErrorEmailAlreadyExists ,
            FizzupError.Type.FizzupErrorUnableToGetToken ,
            FizzupError.Type.FizzupErrorWrongAuthenticationInformation ,
            FizzupError.Type.FizzupErrorLoginFailedWhileRegeneratingToken ,
            FizzupError.Type.FizzupErrorServerInMaintenance -> false
            else -> true
        }
    }
}
