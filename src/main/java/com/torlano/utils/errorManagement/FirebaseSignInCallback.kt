/*
 * Receives a Firebase sign-in result: failure, or success with the user.
 */
package com.torlano.utils.errorManagement

import com.google.firebase.auth.FirebaseUser

interface FirebaseSignInCallback {
    fun fail()
    fun success(currentUser: FirebaseUser?)
}
