package com.torlano.fizzup.social

import android.os.Handler
import android.os.Looper
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.AuthentificationToken
import kotlin.concurrent.thread

/** One call to the app's web API with the member's token, off the main thread; the answer (null: no token) comes back on it. */
object SocialApi {
    private val main = Handler(Looper.getMainLooper())

    fun call(method: String, path: String, params: Map<String, Any?> = emptyMap(), done: (FizzupAPIResponse?) -> Unit) {
        FizzupAPIBase.getToken().done { token ->
            thread {
                val answer = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + path, method, params, token)
                main.post { done(answer) }
            }
        }.fail { main.post { done(null) } }
    }

    /** Runs an APISocial call with the member's token off the main thread; its result (null: no token) comes back on it. */
    fun <T> run(work: (AuthentificationToken) -> T?, done: (T?) -> Unit) {
        FizzupAPIBase.getToken().done { token -> thread { val result = work(token); main.post { done(result) } } }
            .fail { main.post { done(null) } }
    }
}
