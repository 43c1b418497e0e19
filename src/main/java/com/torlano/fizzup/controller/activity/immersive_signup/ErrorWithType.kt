package com.torlano.fizzup.controller.activity.immersive_signup

import com.torlano.fizzup.utils.LoginUtils
import com.torlano.utils.errorManagement.Error

/**
 * Utility data object that holds an [Error] object with the [LoginUtils.RegistrationMethod] it is related to.
 *
 * @param error The error that holds the message in case of a failed sign in/up via a [LoginUtils.RegistrationMethod].
 * @param method The method related to the [error].
 */
data class ErrorWithType(val error: Error?, val method: LoginUtils.RegistrationMethod)
