/*
 * Activates a gift code for a member through the web API and refreshes the stored member data
 * afterward. Both operations first obtain an auth token from FizzupAPIBase, then place the network
 * call in doInBackground of a CoroutinesAsyncTask and handle its result in onPostExecute.
 * activateGiftCode hands its outcome back through a jdeferred promise whose rejections carry
 * localized error messages.
 */
package com.torlano.fizzup.utils

import android.content.Context
import com.torlano.fizzup.R
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

object MemberUtils {
    /**
     * The promise is returned at once and settles later, inside the token callback.
     */
    fun activateGiftCode(context: Context, codeGiftCode: String, member: Member): Promise<FizzupAPIResponse, String, Any> {
        val deferred = DeferredObject<FizzupAPIResponse, String, Any>()

        FizzupAPIBase.getToken()?.done({ authToken ->
            object : CoroutinesAsyncTask<Void, Void, FizzupAPIResponse?>() {
                override fun doInBackground(vararg params: Void?): FizzupAPIResponse? {
                    return APIMember.activateGiftCode(codeGiftCode, member.identifier, authToken)
                }

                override fun onPostExecute(result: FizzupAPIResponse?) {
                    // A response counts as a success only when it exists, has content and carries
                    // no error; a null response or null content rejects with the null-response
                    // message.
                    if (result != null && result.content != null) {
                        if (result.error == null) {
                            // The refresh is started without waiting, so the promise resolves
                            // before the member data is updated.
                            refreshMember(context)
                            deferred.resolve(result)
                        }
                        else if (result.error!!.type == Error.Type.FizzupErrorItemNotFound) {
                            deferred.reject(context.getString(R.string.android_gift_code_error_not_found))
                        }
                        else if (result.error!!.type == Error.Type.FizzupErrorWrongParameters) {
                            deferred.reject(context.getString(R.string.android_gift_code_error_activation))
                        }
                    } else {
                        deferred.reject(context.getString(R.string.android_gift_code_error_null_response))
                    }
                }
            }.execute()
        })
        return deferred.promise()
    }

    /**
     * Returns nothing, and the Error produced by the refresh call is not passed back to the
     * caller.
     */
    fun refreshMember(context: Context) {
        FizzupAPIBase.getToken()?.done({ authToken ->
            object : CoroutinesAsyncTask<Void, Void, Error?>() {
                override fun doInBackground(vararg params: Void?): Error? {
                    val sharedInstance = ApplicationState.sharedInstance()
                    // The member to refresh is read from the shared ApplicationState when the
                    // background work runs, not when refreshMember is called.
                    return APIMember.refreshMemberInfo(context, sharedInstance.appMember, authToken)
                }

                override fun onPostExecute(result: Error?) {
                }
            }.execute()
        })
    }
}
