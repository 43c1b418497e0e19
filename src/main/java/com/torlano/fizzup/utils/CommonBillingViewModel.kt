/*
 * Gives subclassed view models one authentication token per view model and a helper that runs API
 * work with it. token is a lazy async on the IO dispatcher, so getCurrentToken runs only when the
 * token is first awaited. launchApiCallWithToken awaits that token in a new IO coroutine and
 * passes its data to the block. Both are bound to viewModelScope.
 */
package com.torlano.fizzup.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.AuthentificationToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 *
 * This AndroidViewModel implementation is used to simplify
 * accessing an authentication token in `viewModelScope`.
 *
 */

open class CommonBillingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The Deferred is kept, so the token request runs at most once per view model. Every later
     * await gets the same result back.
     */
    val token: Deferred<APIResponse<AuthentificationToken>> =
        viewModelScope.async(Dispatchers.IO, CoroutineStart.LAZY) { APIToken.getCurrentToken() }

    fun launchApiCallWithToken(block: suspend (AuthentificationToken) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If the response carries no data, the block is skipped without notice.
                token.await().data?.also { block(it) }
            } catch (e: Exception) {
                // Cancellation is rethrown so that clearing the scope still stops the coroutine.
                // Any other exception from the token fetch or the block is printed and swallowed.
                if (e is CancellationException) throw e
                e.printStackTrace()
            }
        }
    }
}
