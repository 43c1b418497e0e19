/*
 * Links an Activity to Google Fit so finished workouts can be written as sessions with the
 * calories burned. Every permission check, request and revoke uses one fitnessOptions set (write
 * access to aggregated calories) and the account resolved when the object is built. When
 * permission is missing, the Activity is asked to request it with request code 3000, and the
 * Activity must pass the result back to handleSignInResult. A session is inserted only once
 * permission is held, and insert failures go to the app's error logger instead of the caller.
 * Results of connecting, disconnecting and checking are returned as jdeferred promises.
 */
package com.torlano.fizzup.utils.fit

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import java.io.Serializable

import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class FitnessTracker(val caller: Activity) : Serializable {
    /**
     * The permission checks, permission requests, revoke and account lookup all share this value,
     * so they all refer to the same data type and access level.
     */
    var fitnessOptions : FitnessOptions = FitnessOptions.builder().addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE).build()
    /**
     * Resolved once, when the object is built; every later check, request and write uses this
     * value.
     */
    var account: GoogleSignInAccount = GoogleSignIn.getAccountForExtension(caller, fitnessOptions)

    companion object {
        private val TAG = FitnessTracker::class.java.simpleName

        // The settings screen texts are read from app resources on each access.
        val screenTitle: String
            get() = FizzupApplication.getInstance().getString(R.string.android_settings_google_fit)

        val fitnessConnectionButtonLabel: String
            get() = FizzupApplication.getInstance().getString(R.string.android_settings_more_google_fit_connect)

        val fitnessDisconnectionButtonLabel: String
            get() = FizzupApplication.getInstance().getString(R.string.android_settings_more_google_fit_disconnect)
    }

    val screenLayoutRes: Int
        get() = R.layout.google_fit_setting

    /**
     * Writes the session only when permission is already held. Otherwise this call just starts the
     * permission flow and the session is not written, so it must be called again after
     * handleSignInResult reports success.
     */
    fun saveHistoricalSession(session: FitnessTrackerSession?) {
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions))
        {
            authorizeFitnessTracker()
            // 3000 is the request code checked in handleSignInResult
            GoogleSignIn.requestPermissions(caller, 3000, account, fitnessOptions)
        }
        else {
            insertSession(session)
        }
    }

    private fun insertSession(session: FitnessTrackerSession?) {
        // A null session is ignored and nothing is sent.
        session?.let {
            // Only failures are handled; the session is attached to the error report so the failed
            // write can be examined.
            Fitness.getSessionsClient(caller, account).insertSession(session.insertRequest).addOnFailureListener(
                object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Log.w(TAG, "Failed to send Google Fit session")
                        val fizzupError = Error(Error.Type.FizzupErrorConnectionGoogleFit)
                        fizzupError.extras.put("Exception", e.toString())
                        fizzupError.extras.put("Session", session)
                        Logger.INSTANCE.reportError(fizzupError, "Failed to send Google Fit session")
                    }
                }
            )
        }
    }

    /**
     * When permission is already held, this records the connection and resolves the returned
     * promise with null. Otherwise it opens the permission request and the returned promise stays
     * pending; the outcome comes back through the Activity result passed to handleSignInResult.
     */
    fun authorizeFitnessTracker(): Promise<Any, Exception, Void> {
        val deferredObject = DeferredObject<Any, Exception, Void>()

        checkFitPermissions().then(object : DoneCallback<Any> {
            override fun onDone(result: Any?) {
                FizzupKissMetrics.recordSetGoogleFit(true)
                deferredObject.resolve(null)
            }
        }).fail(object : FailCallback<Exception> {
            override fun onFail(result: Exception?) {
                GoogleSignIn.requestPermissions(caller, 3000, account, fitnessOptions)
            }
        })

        return deferredObject.promise()
    }

    /**
     * Revokes the app's Google access for the same fitnessOptions. On success it records the
     * disconnection and resolves with null; on failure it rejects with the Play services
     * exception.
     */
    fun revokeFitnessTrackerPermission(): Promise<Void, Exception, Void> {
        val deferredObject = DeferredObject<Void, Exception, Void>()

        val googleSignInOptions = GoogleSignInOptions.Builder().addExtension(fitnessOptions).build()
        GoogleSignIn.getClient(caller, googleSignInOptions).revokeAccess()
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(result: Void?) {
                        FizzupKissMetrics.recordSetGoogleFit(false)
                        deferredObject.resolve(null)
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(result: Exception) {
                        deferredObject.reject(result)
                    }
                })


        return deferredObject.promise()
    }

    /**
     * Settles at once, because hasPermissions is checked on the device. It resolves with null when
     * permission is granted and otherwise rejects with a null exception, so fail callbacks must
     * not rely on the exception.
     */
    fun checkFitPermissions(): Promise<Any, Exception, Void> {
        val deferredObject = DeferredObject<Any, Exception, Void>()
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            deferredObject.reject(null as Exception?)
        } else {
            deferredObject.resolve(null)
        }
        return deferredObject.promise()
    }

    /**
     * Called from the Activity's result handler. It returns true only for request code 3000
     * together with RESULT_OK; for example, (3000, RESULT_CANCELED) and (1234, RESULT_OK) both
     * return false. The data intent is not read.
     */
    fun handleSignInResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val success = requestCode == 3000 && resultCode == Activity.RESULT_OK

        if (success) {
            FizzupKissMetrics.recordSetGoogleFit(true)
        }

        return success
    }
}
