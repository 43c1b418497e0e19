/*
 * Holds the state of a multi-screen sign-up flow and runs the registration calls behind it. The
 * navigation methods move an index through `contents` and publish a `Transaction` that tells the
 * screen which `Content` to show and which way to slide. `updateSelection` and
 * `saveTextInputValue` keep `_textInput` in step with `payload` under each screen's `jsonKey`. The
 * registration methods block on their API calls and report through `displayHUD`, `success` and
 * `errorWithType` with `postValue`. The navigation methods set LiveData values directly, so they
 * must run on the main thread.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.lifecycle.MutableLiveData

import com.facebook.AccessToken
import com.torlano.fizzup.R
import com.torlano.fizzup.model.FizzupFacebook
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.utils.LoginUtils
import com.torlano.fizzup.utils.ParsingUtils
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.utils.errorManagement.Error

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class ImmersiveSignUpRegisterRepository {
    enum class Direction {
        Right,
        Left,
    }

    enum class RegisterType {
        BASIC,
        PLATFORM,
        FACEBOOK,
    }

    sealed class Content() : Serializable {
        abstract val titleId: Int
        abstract val registerType: RegisterType
        /**
         * Landing keeps this default, while Email and Password override it with the payload key
         * that their screen edits.
         */
        open val jsonKey: String = ""

        data class Landing(override val titleId: Int, override val registerType: RegisterType) : Content()
        data class Email(override val titleId: Int, override val jsonKey: String, override val registerType: RegisterType) : Content()
        data class Password(override val titleId: Int, override val jsonKey: String, override val registerType: RegisterType) : Content()
    }

    /**
     * Indices stored in `indexLiveData` point into this list, and `goToPrevious` replaces it with
     * this same default list whenever it returns to the start.
     */
    var contents: ArrayList<Content> = arrayListOf(
        Content.Landing(R.string.register_screen_title, registerType = RegisterType.BASIC),
        Content.Email(R.string.register_screen_email_title, jsonKey = "email", registerType = RegisterType.BASIC),
        Content.Password(R.string.register_screen_pwd_title, jsonKey = "password", registerType = RegisterType.BASIC)
    )

    /**
     * A null content means navigation has gone past the last screen or before the first, and the
     * screen must act on `direction` and `registerType` alone.
     */
    data class Transaction(val direction: Direction?, val content: Content? = null, val registerType: RegisterType = RegisterType.BASIC)

    /**
     * Starts on the first screen, which matches the initial index of 0.
     */
    val transaction: MutableLiveData<Transaction> = MutableLiveData(
        Transaction(direction = Direction.Right, content = contents.firstOrNull())
    )

    val _textInput = MutableLiveData(" ")

    /**
     * `goToNext` can store `contents.size`, one past the last screen, but the index never goes
     * below 0.
     */
    private var indexLiveData: MutableLiveData<Int> = MutableLiveData(0)

    var payload: JSONObject = JSONObject()
        /**
         * The setter stores the converted payload, not the object passed in. Later `put` calls
         * from `saveTextInputValue` modify the stored object directly, so they are not converted
         * again.
         */
        @Throws(JSONException::class)
        set(value) {
            // Checks the payload being assigned
            if (!value.isNull("age")) {
                // This removal is permanent for this instance: assigning a payload without "age"
                // later does not restore "birthday".
                mandatoryFields.remove("birthday")
            }
            field = ParsingUtils.convertPayloadForApi(value)
        }

    var displayHUD: MutableLiveData<HUDData> = MutableLiveData()
    var success: MutableLiveData<LoginUtils.RegistrationMethod> = MutableLiveData()
    var errorWithType: MutableLiveData<ErrorWithType> = MutableLiveData()

    val mandatoryFields: ArrayList<String> = arrayListOf("email", "first_name", "birthday")
    var accountInfos: JSONObject = JSONObject()

    fun basicSignUp(token: AuthentificationToken) {
        // The HUD is shown before the blocking call and hidden afterwards, on success and on error
        // alike.
        displayHUD.postValue(HUDData(true, R.string.HUDMessagePleaseWait, 1000))
        val error = APIMember.subscribeBasic(payload, token)
        displayHUD.postValue(HUDData(false))
        if (error == null) {
            success.postValue(LoginUtils.RegistrationMethod.email)
        } else {
            errorWithType.postValue(ErrorWithType(error, LoginUtils.RegistrationMethod.email))
        }
    }

    /**
     * No HUD is shown at the start of this method. It is hidden on success, and on a duplicate
     * account it is reshown while the login fallback runs.
     */
    fun registerUserWithFacebook(fbAccessToken: String?, token: AuthentificationToken) {
        val error = APIMember.subscribeFacebook(payload, fbAccessToken, token)
        if (error == null) {
            FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken())
            displayHUD.postValue(HUDData(false))
            success.postValue(LoginUtils.RegistrationMethod.facebook)
        } else {
            when (error.type) {
                Error.Type.FizzupErrorItemAlreadyExists -> {
                    // An account that already exists is linked by logging in with the same
                    // Facebook token and the payload's email. That login's result is what reaches
                    // `success` or `errorWithType`.
                    displayHUD.postValue(HUDData(true, R.string.android_HUDMessageLinkFacebook, 20000))
                    loginFacebookWithToken(fbAccessToken, token)
                }
                else -> errorWithType.postValue(ErrorWithType(error, LoginUtils.RegistrationMethod.facebook))
            }
        }
    }

    private fun loginFacebookWithToken(fbAccessToken: String?, token: AuthentificationToken) {
        val error = APIMember.loginFacebookWithToken(fbAccessToken, payload.optString("email"), token)
        displayHUD.postValue(HUDData(false))
        if (error == null) {
            success.postValue(LoginUtils.RegistrationMethod.facebook)
        } else {
            errorWithType.postValue(ErrorWithType(error, LoginUtils.RegistrationMethod.facebook))
        }
    }

    /** Google **/

    fun registerUserWithPlatformService(token: AuthentificationToken) {
        displayHUD.postValue(HUDData(true, PlatformServiceConnectManager.getLoadingLabel(), 10000))

        val error = PlatformServiceConnectManager.registerRepository(this.payload, token)

        displayHUD.postValue(HUDData(false))

        if (error != null) {
            when (error.type) {
                // A duplicate account falls back to a login, which shows its own HUD and reports
                // as `googleLogin` rather than `google`.
                Error.Type.FizzupErrorItemAlreadyExists -> loginPlatformService(token)
                else -> errorWithType.postValue(ErrorWithType(error, LoginUtils.RegistrationMethod.google))
            }
        } else {
            success.postValue(LoginUtils.RegistrationMethod.google)
        }
    }

    private fun loginPlatformService(token: AuthentificationToken) {
        displayHUD.postValue(HUDData(true, PlatformServiceConnectManager.getLoadingLabel(), 10000))
        val error = PlatformServiceConnectManager.loginPlatformService(token)
        displayHUD.postValue(HUDData(false))
        if (error == null) {
            // The access token is stored only after the login succeeds.
            PlatformServiceConnectManager.setUserAccessToken()
            success.postValue(LoginUtils.RegistrationMethod.googleLogin)
        } else {
            errorWithType.postValue(ErrorWithType(error, LoginUtils.RegistrationMethod.googleLogin))
        }
    }

    /* ----- Navigation ----- */

    fun goToNext() {
        // With 3 contents, index 2 gives 3, which is not less than 3, so a content-less
        // transaction is posted with the last screen's `registerType`. Calling again gives 4,
        // which is clamped back to 3, so the same transaction repeats. A null index gives 0.
        val newIndex: Int = (indexLiveData.value?.let { it + 1 } ?: 0).coerceAtMost(contents.size)
        if (newIndex < contents.size) {
            transaction.value = Transaction(direction = Direction.Right, content = contents[newIndex])
            updateSelection(contents[newIndex])
        } else {
            transaction.value = Transaction(
                direction = Direction.Right,
                registerType = contents.lastOrNull()?.registerType ?: RegisterType.BASIC
            )
        }
        indexLiveData.value = newIndex
    }

    fun goToPrevious() {
        // From index 3, one past the end, this gives 2 and shows Password again. From index 0 it
        // gives -1, which posts a content-less Left transaction while the stored index stays 0.
        val newIndex: Int = (indexLiveData.value?.let { it - 1 } ?: 0).coerceAtLeast(-1)
        if (newIndex >= 0) {
            transaction.value = Transaction(direction = Direction.Left, content = contents[newIndex])
            updateSelection(contents[newIndex])
        } else {
            transaction.value = Transaction(direction = Direction.Left)
        }
        // The stored index never goes below 0
        if (newIndex >= 0) {
            indexLiveData.value = newIndex
        }
        // Reaching index 0 also resets the list, not just stepping back past it.
        if (newIndex <= 0) {
            // Back at the start: restore the default content list
            contents = arrayListOf(
                Content.Landing(R.string.register_screen_title, registerType = RegisterType.BASIC),
                Content.Email(R.string.register_screen_email_title, jsonKey = "email", registerType = RegisterType.BASIC),
                Content.Password(R.string.register_screen_pwd_title, jsonKey = "password", registerType = RegisterType.BASIC)
            )
        }
    }

    fun goToEmail() {
        val index = contents.indexOfFirst { it is Content.Email }
        if (index > -1) {
            transaction.value = Transaction(
                direction = if (index > (indexLiveData.value ?: -1)) Direction.Right else Direction.Left,
                content = contents[index]
            )
            updateSelection(contents[index])
            indexLiveData.value = index
        }
    }

    private fun updateSelection(content: Content) {
        // A content without that key in the payload shows an empty input.
        _textInput.value = payload.optString(content.jsonKey, "")
    }

    /**
     * Keeps the visible input and the payload in step, so that coming back to a screen shows what
     * was typed.
     */
    fun saveTextInputValue(jsonKey: String, value: String) {
        _textInput.value = value
        payload.put(jsonKey, value)
    }

}
