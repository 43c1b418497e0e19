/*
 * Reacts to registration errors from an ImmersiveSignUpSimpleRegisterActivity and picks a response
 * from the registration method carried with each error. Email errors get an alert for a bad user
 * field or for an existing account, and fall back to FizzupErrorManager otherwise. Facebook and
 * Google errors split on whether the item already exists, and a googleLogin event always offers a
 * no-account dialog. The four method checks are separate if statements, and the dialogs use the
 * activity's model to read the entered email or to step back in the flow.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.facebook.login.LoginManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.SignInActivity
import com.torlano.fizzup.model.FizzupFacebook
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.utils.LoginUtils
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.errorManagement.Error

class RegisterErrorObserver(private val activity: ImmersiveSignUpSimpleRegisterActivity) :Observer<ErrorWithType>{
    override fun onChanged(type: ErrorWithType) {
            if (type.method == LoginUtils.RegistrationMethod.email) {
                val error = type.error
                // error may be null; then error?.type is null, the when falls to the else branch,
                // and the null error is handed to FizzupErrorManager.
                when (error?.type) {
                    Error.Type.FizzupUserError -> {
                        // The user-error alert has an empty title and only an OK button, and it is
                        // shown through ResourcesResolver rather than by calling show().
                        AlertDialog.Builder(activity).run {
                            setTitle("")
                            setMessage(activity.getString(R.string.user_firstname_wrongFormat))
                            setNegativeButton(activity.getString(R.string.common_ok), OkOnClickListener)
                            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(this)
                        }
                    }

                    Error.Type.FizzupErrorItemAlreadyExists, Error.Type.FizzupErrorEmailAlreadyExists -> {
                        AlertDialog.Builder(activity).run {
                            setTitle(activity.getString(R.string.common_error))
                            setMessage(activity.getString(R.string.FizzupErrorEmailAlreadyExistsMessage))
                            // Going to sign in finishes this activity first and then opens
                            // SignInActivity with the payload's "email" value; optString gives an
                            // empty string when that key is absent.
                            setPositiveButton(activity.getString(R.string.signin_title)) { _, _ ->
                                activity.finish()
                                SignInActivity.show(
                                    activity, activity
                                        .model.payload.optString(
                                        "email"
                                    )
                                )
                            }
                            setNegativeButton(R.string.common_try_again) { _, _ ->
                                activity.model.revertToEmail()
                            }
                            // Not cancelable, so the user has to choose between signing in and
                            // trying again, which calls revertToEmail on the model.
                            setCancelable(false)
                            show()
                        }
                    }

                    else -> FizzupErrorManager.handleFizzupError(activity, type.error)
                }

            }

            if (type.method == LoginUtils.RegistrationMethod.facebook) {
                val error = type.error

                // Any error other than ItemAlreadyExists, a null error included, logs out of
                // Facebook before the generic handler shows it.
                if (error?.type != Error.Type.FizzupErrorItemAlreadyExists) {
                    LoginManager.getInstance().logOut()
                    FizzupErrorManager.handleFizzupError(activity, type.error)
                } else {
                    if (type.error?.type == Error.Type.FizzupErrorItemNotFound) {
                        FizzupFacebook.displayAlert(activity as AppCompatActivity)
                    } else {
                        LoginManager.getInstance().logOut()
                        FizzupErrorManager.handleFizzupError(activity, type.error)
                    }
                }
            }
            if (type.method == LoginUtils.RegistrationMethod.google) {
                val error = type.error

                if (error?.type != Error.Type.FizzupErrorItemAlreadyExists) {
                    FizzupErrorManager.handleFizzupError(activity, type.error)
                } else {
                    // For an existing account, the platform's account-already-exists message
                    // appears in a simple popup instead of going through the generic handler.
                    HUDUtils.displaySimplePopup(activity, PlatformServiceConnectManager.getAccountAlreadyExistsError(), null)                }
            }
            if (type.method == LoginUtils.RegistrationMethod.googleLogin) {
                // The alert names the platform given by PlatformServiceConnectManager; Yes
                // finishes the activity and Cancel signs out.
                val dialog = AlertDialog.Builder(activity)
                    .setMessage(
                        activity.getString(
                            R.string.signin_social_no_account_alert_message,
                            PlatformServiceConnectManager.getPlatformName()
                        )
                    )
                    .setTitle(R.string.signin_social_no_account_alert_title)
                    .setPositiveButton(R.string.common_yes) { dialog, which ->
                        run {
                            activity.finish()
                        }
                    }
                    .setNegativeButton(R.string.common_cancel) { dialog, which ->
                        PlatformServiceConnectManager.signOut(activity)
                    }
                    .create()
                // AlertDialog dismisses itself after a button click, so this listener signs out of
                // the platform on every close, after Yes or a back press as well.
                dialog.setOnDismissListener {
                    PlatformServiceConnectManager.signOut(activity)
                }
                ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog)
            }

    }

}
