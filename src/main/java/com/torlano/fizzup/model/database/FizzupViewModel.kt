/*
 * Runs API calls for subclass view models on the IO dispatcher inside viewModelScope, each after
 * getting an authentication token. All calls share one lazy Deferred token request. That request
 * is swapped for a fresh one when the token it returned is missing or not valid.
 */
package com.torlano.fizzup.model.database

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.errorManagement.Error

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch


abstract class FizzupViewModel : ViewModel() {

    /**
     * Lazy start means no request is made until the first await in getAuthentificationToken.
     */
    private var currentToken = viewModelScope.async(context = Dispatchers.IO, start = CoroutineStart.LAZY) {
           APIToken.getCurrentToken()
    }

    protected fun launchApiCallWithToken(action : suspend (AuthentificationToken) -> Unit) {

        viewModelScope.launch(Dispatchers.IO) {

            val authToken = getAuthentificationToken()

            // Without a token the action is skipped and the caller gets no signal.
            if (authToken != null)
            action.invoke(authToken)
        }
    }

    protected fun <T> asyncApiCallWithToken(action: suspend (AuthentificationToken) -> APIResponse<T>): Deferred<APIResponse<T>> {

        return viewModelScope.async(Dispatchers.IO) {

            // A null token ends the call with a bad-token error response instead of invoking
            // action.
            val authToken = getAuthentificationToken() ?: return@async APIResponse<T>(Error(Error.Type.FizzupErrorBadToken))


            return@async action.invoke(authToken)
        }
    }

    internal suspend fun getAuthentificationToken() : AuthentificationToken? {

        val token = currentToken.await().data

        // A missing or invalid token triggers a new request.
        if (token != null && token.isValid()) return token

        Log.d("FizzupViewModel", "Token not valid. Asking a new token")

        currentToken = viewModelScope.async(context = Dispatchers.IO, start = CoroutineStart.LAZY) {
            APIToken.getCurrentToken()
        }

        return currentToken.await().data
    }

}
