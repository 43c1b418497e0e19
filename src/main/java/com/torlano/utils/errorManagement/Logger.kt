/*
 * Funnels app errors and breadcrumbs into one pluggable error-management backend. Callers share a
 * single Logger and assign errorManagementInterface; while that field is null every call here does
 * nothing. The reportError overloads put a debug message and extras on the Error and all end in
 * reportError(error). That method either forwards the error as a report or, when shouldReportError
 * declines it, turns it into an info breadcrumb. Detailed logs are uploaded through FirebaseUtils
 * only after an anonymous Firebase sign-in.
 */
package com.torlano.utils.errorManagement

import android.app.Activity
import com.google.firebase.auth.FirebaseUser

class Logger private constructor() {
    companion object {
        /**
         * The lazy delegate builds nothing until first access, and HOLDER holds the one Logger(),
         * so INSTANCE and getInstance() always return the same object.
         */
        val INSTANCE: Logger by lazy { HOLDER.INSTANCE }

        fun getInstance() = INSTANCE
    }

    private object HOLDER {
        val INSTANCE = Logger()
    }

    /**
     * Shared backend for all callers; until it is set, reports and breadcrumbs are silently
     * dropped.
     */
    var errorManagementInterface: ErrorManagementInterface? = null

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
        DynamicAssetsManager("DynamicAssetsManager")
    }

    enum class ExtraKey(val value: String) {
        ErrorCode("Error code"),
        ErrorString("Error String"),
        Transaction("Transaction"),
        APIRequest("API Request"),
        UnderlyingError("Underlying Error");
    }


    fun reportError(error: Error?, debugMessage: String, extras: HashMap<String, Any>) {
        if (error == null) { return }

        error.apply {

            this.debugMessage = debugMessage
            this.extras += extras

            reportError(error)
        }
    }

    fun reportError(error: Error?, debugMessage: String) {
        if (error == null) { return }

        error.apply {
            this.debugMessage = debugMessage

            reportError(error)
        }
    }

    fun report(error: Error?, debugMessage: String) = reportError(error, debugMessage)

    fun reportError(error: Error?) {
        if (error == null) { return }

        val extras = error.expandedExtras

        // Declined errors are not lost: their debug message is kept as an info breadcrumb under
        // Category.Error.
        if (shouldReportError(error)) {
            errorManagementInterface?.reportError(error, extras)
        } else {
            addInfo(Category.Error, error.debugMessage)
        }
    }

    @JvmOverloads
    fun addInfo(category: Category, message: String? = null, extra: Map<String, String>? = null) {
        errorManagementInterface?.addInfo(category, message, extra)
    }

    @JvmOverloads
    fun addDebug(category: Category, message: String? = null, extra: Map<String, String>? = null) {
        errorManagementInterface?.addDebug(category, message, extra)
    }


    /**
     * Checks run in order: Info or Debug never reports, Fatal always reports, a wrapped error
     * defers to its underlying error, and otherwise only the listed user-facing types are
     * suppressed; an error with no type is reported. For example, an Error-level wrapper around an
     * Info-level underlying error is not reported.
     */
    private fun shouldReportError(error: Error?): Boolean {
        if (error == null) {
            return false
        }

        if (error.level == Error.Severity.Info || error.level == Error.Severity.Debug) {
            return false
        }

        if (error.level == Error.Severity.Fatal) {
            return true
        }

        // If there is an underlying error, report using that error
        if (error.underlyingError != null) {
            return shouldReportError(error.underlyingError)
        }


        // We don't want to report user error
        return error.type?.let { type ->
            when (type) {
                Error.Type.FizzupEmptyResponse,
                Error.Type.FizzupErrorBadToken,
                Error.Type.FizzupErrorSessionProgramRestarted,
                Error.Type.FizzupErrorItemAlreadyExists,
                Error.Type.FizzupUserError,
                Error.Type.FizzupErrorCouldNotConnect,
                Error.Type.FizzupErrorEmailDomain,
                Error.Type.FizzupErrorEmailAlreadyExists,
                Error.Type.FizzupErrorUnableToGetToken,
                Error.Type.FizzupErrorWrongAuthenticationInformation,
                Error.Type.FizzupErrorLoginFailedWhileRegeneratingToken,
                Error.Type.FizzupNoError,
                Error.Type.FizzupErrorServerInMaintenance -> false
                else -> true
            }
        } ?: true
    }

    fun sendDetailedLogs() {
        val error = Error().apply {
            // No level or type is set here, so shouldReportError's handling of a default Error
            // decides whether this reaches the backend.
            debugMessage = "Detailed Log Received"
        }
        reportError(error)
    }

    fun sendDynamicAssetsManagerLogs() {
        val error = Error().apply {
            debugMessage = "Dynamic Assets Manager Log Received"
        }
        reportError(error)
    }

    fun sendDetailedLogsToFirebase(activity: Activity, memberId: Int , callback: FirebaseUploadFileCallback?) {
        // The upload starts only after the anonymous sign-in succeeds; if sign-in fails, the
        // optional callback gets fail() and nothing is sent.
        FirebaseUtils.INSTANCE.loginAnonymousUser(activity, object: FirebaseSignInCallback {
            override fun success(currentUser: FirebaseUser?) {

                FirebaseUtils.INSTANCE.sendToFirebaseStorage(activity, memberId, callback)

            }

            override fun fail() {
                callback?.fail()
            }
        })
    }
}
