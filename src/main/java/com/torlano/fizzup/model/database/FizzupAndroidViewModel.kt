package com.torlano.fizzup.model.database

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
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

open class FizzupAndroidViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Lazy start means no token request runs until the first await, and every caller shares this
     * one result instead of fetching again.
     */
    private var currentToken: Deferred<APIResponse<AuthentificationToken>> = viewModelScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
        APIToken.getCurrentToken()
    }

    /**
     * Function for making some persistent API call that will keep token up to date.
     * The block is executed with a fresh token. This function prevent some potential error
     * without having to check token creation time each time.
     * However it is very basic and won't be able to retry the query with an updated token if
     * the error was caused by a token expiration.
     */
    protected fun launchApiCallWithToken(block: suspend (AuthentificationToken) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a token, the block is skipped silently and no error reaches the caller.
            getAuthentificationToken()?.let {
                block(it)
            }
        }
    }

    /**
     * Function for making some persistent API call that will keep token up to date.
     * The block is executed with a fresh token. This function prevent some potential error
     * without having to check token creation time each time.
     * However it is very basic and won't be able to retry the query with an updated token if
     * the error was caused by a token expiration.
     * Without a token, the result is an error response of type FizzupErrorBadToken.
     */
    protected fun <T> asyncApiCallWithToken(block: suspend (AuthentificationToken) -> APIResponse<T>)
            : Deferred<APIResponse<T>> = viewModelScope.async(Dispatchers.IO) {
        // The fallback error response is produced only when no token is available, since the
        // block's own result is never null.
        getAuthentificationToken()?.let {
            block(it)
        }
                ?: APIResponse<T>(Error(Error.Type.FizzupErrorBadToken))
    }


    internal suspend fun getAuthentificationToken(): AuthentificationToken? {
        val token = currentToken.await().data
        // A missing token or one that reports itself invalid triggers a refresh; only a valid
        // token is returned as is.
        if (token?.isValid() == true) {
            return token
        }

        Log.d("FizzupViewModel", "Token not valid. Asking a new token")

        // The new Deferred replaces the old one so later callers await the refreshed token rather
        // than the expired one.
        currentToken = viewModelScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
            APIToken.getCurrentToken()
        }
        return currentToken.await().data
    }
}
