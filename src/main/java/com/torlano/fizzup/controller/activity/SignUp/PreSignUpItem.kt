/*
 * Holds a label resource id and a value, Serializable for Intent or Bundle extras.
 */
package com.torlano.fizzup.controller.activity.SignUp

import java.io.Serializable

data class PreSignUpItem(val labelResourceId: Int, val value: Any): Serializable
