/*
 * Drives a multi-step registration screen: it holds the typed form values, rechecks them on every
 * change and publishes the result as LiveData, while the repository owns the payload, the account
 * infos, the screen sequence and the network calls. Sign-up runs one of three paths (typed form,
 * Facebook or the platform account). Each path copies into the payload only the fields it is not
 * hiding, sets the loading flag, then starts the repository call. Facebook results reach the
 * callback registered in init only if the host screen forwards onActivityResult here, and errors
 * turn the loading flag off only while error is observed.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.torlano.fizzup.BuildConfig
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterRepository.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRegisterRepository.RegisterType
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.database.FizzupViewModel
import com.torlano.fizzup.utils.LoginUtils
import com.torlano.fizzup.utils.PlatformServiceConnectManager
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.utils.errorManagement.Error
import java.util.Locale
import java.util.Random
import org.json.JSONException
import org.json.JSONObject

class ImmersiveSignUpRegisterViewModel() : FizzupViewModel(){

    // region Variables
    internal val repository: ImmersiveSignUpRegisterRepository = ImmersiveSignUpRegisterRepository()
    // endregion

    // region Form handling
    var username : String = ""
        set(value){
            field = value
            // Revalidating inside each setter keeps isFormValid in step with every edit; plain
            // initial defaults skip the setter, so nothing is posted until a first assignment.
            validateForm()
        }
    var password : String = ""
        set(value){
            field = value
            validateForm()
        }
    var email : String = ""
        set(value){
            field = value
            validateForm()
        }
    var dateOfBirth : String = ""
        set(value){
            field = value
            validateForm()
        }

    // user password
    private var _isPasswordValid = MutableLiveData<Boolean>()

    // platform service and facebook account infos
    private var _needInfos = MutableLiveData<LoginUtils.RegistrationMethod>()

    // Global form
    private val _isFormValid = MutableLiveData<Boolean>()
    // endregion

    /*********************************
     *               Form Handling           *
     * ********************************/
    private fun validateForm(){
        // A field counts only when the repository lists it as mandatory and it is still shown; a
        // first_name already present in the payload hides the field, so an empty username then
        // passes.
        val userNameCheck = if (mandatoryFields.contains("first_name") && !shouldHideUsernameField()){
            validateText(username)
        }else true

        val emailCheck = if (mandatoryFields.contains("email") && !shouldHideEmailField()){
            validateText(email)
        }else true

        val dateOfBirthCheck = if (mandatoryFields.contains("birthday") && !shouldHideBirthdayField()){
            validateText(dateOfBirth)
        }else true

        // While a Facebook or platform retry is pending, no password is asked for, so the password
        // check is skipped.
        val passwordCheck  = if (!isRetryFacebookRegister && !isRetryPlatformServiceRegister) validateText(password) else true

        // postValue delivers on the main thread later, so observers see the combined result
        // asynchronously and only the last of several quick posts.
        _isFormValid.postValue(userNameCheck && emailCheck && passwordCheck && dateOfBirthCheck)
    }

    private fun validateText(text : String?) : Boolean{
        // Elvis binds tighter than the comparison, so null maps to length 0 and fails, "" fails,
        // and "a" passes.
        return text?.length ?: 0 > 0
    }

    private fun setDefaultValues(){
        val randomNumber = Random().nextInt(Int.MAX_VALUE)
        username = "Ratata$randomNumber"
        email = "$randomNumber@example.org"
        password = "ratata"
        dateOfBirth = "1985-01-15"
        // Set synchronously with value rather than postValue, which requires the main thread, so
        // the screen can reload its inputs from these properties at once.
        _updateFields.value = true
    }

    /*********************************
     *                 Values                  *
     * ********************************/
    var payload : JSONObject
        get() = repository.payload
        /**
         * Both accessors go straight to the repository, so the view model keeps no copy; the
         * setter is declared as able to throw JSONException.
         */
        @Throws(JSONException::class)
        set(value) { repository.payload = value }

    fun needInfos(method : LoginUtils.RegistrationMethod){
        // Posting is deferred, so isRetryFacebookRegister and isRetryPlatformServiceRegister
        // reflect the new method only after the main thread handles the post.
        _needInfos.postValue(method)
    }

    fun checkPlatformAccountInfo(){
        saveCredential("email", PlatformServiceConnectManager.getAccountEmail())
        saveCredential("first_name", PlatformServiceConnectManager.getAccountName())
        // Contents are cleared before choosing a path, so no earlier screen sequence survives.
        repository.contents = arrayListOf()
        // Without an email from either the account or the payload, the user gets a landing screen
        // plus an email screen and is advanced into them; otherwise registration starts at once.
        if (!accountInfos.has("email") && !payload.has("email")){
            repository.contents = arrayListOf(
                Content.Landing(R.string.register_screen_title, RegisterType.PLATFORM),
                Content.Email(R.string.register_screen_email_title, "email", RegisterType.PLATFORM)
            )
            goToNextContent()
        }else registerUserWithPlatformService()
    }

    val isRetryPlatformServiceRegister : Boolean
        get() = _needInfos.value == LoginUtils.RegistrationMethod.google

    val isRetryFacebookRegister : Boolean
        get() = _needInfos.value == LoginUtils.RegistrationMethod.facebook



    fun basicSignUp(){
        // Hidden fields already hold payload values, so those values are kept rather than replaced
        // by the typed ones.
        if (!shouldHideUsernameField()) payload.put("first_name", username)
        // Locale.US gives the same lowercase on every device, unlike the default locale, which can
        // map "I" differently.
        if (!shouldHideEmailField()) payload.put("email", email.lowercase(Locale.US))
        if (!shouldHideBirthdayField()) payload.put("date_of_birth", dateOfBirth)
        // Set with value, so this must run on the main thread; the error mapping below clears it.
        _isLoading.value = true
        launchApiCallWithToken { repository.basicSignUp(it) }
    }

    fun registerUserWithFacebook() {
        if (accountInfos.optString("birthday", "").isNotBlank() && !shouldHideBirthdayField()) {
            payload.put("date_of_birth", accountInfos.optString("birthday"))
        }
        // Email is copied when the key exists at all, and is lowercased the same way as in
        // basicSignUp.
        if (accountInfos.has("email") && !shouldHideEmailField()) {
            val email = accountInfos.optString("email").lowercase(Locale.US)
            payload.put("email", email)
        }
        if (accountInfos.has("first_name") && !shouldHideUsernameField()) {
            payload.put("first_name", accountInfos.optString("first_name"))
        }
        _isLoading.value = true
        // The stored Facebook token is passed along with the argument the launch helper supplies.
        launchApiCallWithToken { repository.registerUserWithFacebook(fbAccessToken, it) }
    }

    fun registerUserWithPlatformService() {
        if (accountInfos.optString("birthday", "").isNotBlank() && !shouldHideBirthdayField()) {
            payload.put("date_of_birth", accountInfos.optString("birthday"))
        }
        // Here every key must hold a non-blank value before it is copied, and email is passed on
        // as received.
        if (accountInfos.optString("email", "").isNotBlank() && !shouldHideEmailField()) {
            payload.put("email", accountInfos.optString("email"))
        }
        if (accountInfos.optString("first_name", "").isNotBlank() && !shouldHideUsernameField()) {
            payload.put("first_name", accountInfos.optString("first_name"))
        }
        _isLoading.value = true
        launchApiCallWithToken { repository.registerUserWithPlatformService(it) }
    }

    fun resetEmail() {
        // Once the email is gone, shouldHideEmailField returns false, so the email field shows
        // again and validateForm requires it.
        payload.remove("email")
    }

    /*********************************
     *            Facebook                         *
     * ********************************/
    internal var fbAccessToken: String? = null
    private var callbackManager : CallbackManager? = null
    private fun facebookRegisterCallback() {
        callbackManager = CallbackManager.Factory.create()
        // The manager is created and registered once for the life of this view model; it only sees
        // login results that onActivityResult hands it.
        LoginManager.getInstance().registerCallback(callbackManager, FacebookRegisterCallback(this))
    }

    fun normalRegisterClicked() {
        repository.goToNext()
    }

    fun revertToEmail() {
        // The repository moves back to the email screen and the email is dropped from both the
        // account infos and the payload, so a new address must be entered.
        repository.goToEmail()
        accountInfos.remove("email")
        resetEmail()
    }
    /*********************************
     *          Screens Displays            *
     * ********************************/

    // Password edittext display
    var displayPasswordEditText = MutableLiveData<Boolean>()
    // Facebook Sign Up button
    var displaySignUpFacebookButton = MutableLiveData<Boolean>()
    fun shouldHideEmailField(): Boolean {
        // optString yields "" for a missing key, so a field is hidden only when the payload
        // already holds a non-blank value.
        return payload.optString("email").isNotBlank()
    }
    fun shouldHideUsernameField(): Boolean {
        return payload.optString("first_name").isNotBlank()
    }
    fun shouldHideBirthdayField(): Boolean {
        // Either a birthday or an age range in the payload is enough to hide the birthday field.
        return payload.optString("birthday").isNotBlank() || payload.optString("age_range").isNotBlank()
    }
    // google layout button
    var displayGoogleSignInLayout = MutableLiveData<Boolean>()
    // Error Alert
    internal var _displayCustomAlert = MutableLiveData<CustomAlert>()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Stays a no-op while no callback manager exists.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /*********************************
     *                 Repository              *
     * ********************************/
    fun saveTextInputValue(jsonKey: String, value: String) = repository.saveTextInputValue(jsonKey, value)
    fun goToNextContent(){
        repository.goToNext()
    }

    fun goToPreviousContent(){
        repository.goToPrevious()
    }

    fun checkEmail(){
        // Checks the current shared text input, not the email property, and advances only when the
        // format check passes.
        _isEmailValid.value = SystemUtils.checkEmailFormat(textInput.value)
        if (_isEmailValid.value == true) goToNextContent()
    }

    fun checkPassword(confirmedPassword : String){
        // Matches the confirmation against the current text input; "abc" against "abc" advances,
        // "abc" against "abd" stays and posts false.
        _isPasswordValid.value = confirmedPassword == textInput.value
        if (_isPasswordValid.value == true) goToNextContent()
    }

    fun saveCredential(key: String, value: String) {
        // TextUtils.isEmpty is true for both null and "", so empty values and fields that are not
        // mandatory are never stored.
        if (mandatoryFields.contains(key) && !TextUtils.isEmpty(value)) repository.accountInfos.put(key, value)
    }
    /* ***************************************************
     *                               Observables                            *
     *****************************************************/

    val transaction get() = repository.transaction

    val updateFields : LiveData<Boolean> get() = _updateFields
    private var _updateFields = MutableLiveData<Boolean>()

    val displayHUD get() = repository.displayHUD

    val success : MutableLiveData<LoginUtils.RegistrationMethod> get() = repository.success

    // Text Input from repos
    val textInput : LiveData<String> get() = repository._textInput

    // Transformations
    val isContinueButtonEnabled : LiveData<Boolean> = repository.transaction.switchMap { transaction ->
        when(transaction.content){
            is Content.Email -> repository._textInput.map(EmailContinueEnabledFunction::apply)
            is Content.Password -> repository._textInput.map(PasswordContinueEnabledFunction::apply)
            else -> null
        }
    }

    /**
     * Each read builds a new mapped LiveData, so its side effects run once per error per observer,
     * and only while something observes it.
     */
    val error : LiveData<ErrorWithType>
        get() = repository.errorWithType.map { errorWithType ->
            // Remove Loading dialog
            _isLoading.value = false
            // An email-domain error sends the user back to the email screen with the previous
            // address removed.
            if (errorWithType.error?.type == Error.Type.FizzupErrorEmailDomain) revertToEmail()

            return@map errorWithType

        }

    val mandatoryFields get() = repository.mandatoryFields

    val accountInfos get() = repository.accountInfos

    val displayCustomAlert : LiveData<CustomAlert> get() = _displayCustomAlert

    val isFormValid : LiveData<Boolean> get() = _isFormValid

    val needInfos : LiveData<LoginUtils.RegistrationMethod> get() = _needInfos

    val isPasswordValid : LiveData<Boolean> get() = _isPasswordValid

    val isEmailValid : LiveData<Boolean> get() = _isEmailValid
    private var _isEmailValid = MutableLiveData<Boolean>()

    internal  var _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> get() = _isLoading

    /**
     * Runs after all property initializers above, so the repository and the LiveData fields
     * already exist when defaults are applied.
     */
    init {
        // Apply default values
        if (FizzupConstants.AppConfiguration != FizzupConstants.Config.PROD){
            // Placeholder credentials are filled in only when the configuration is not PROD and
            // the build flag DEV_APP is set.
            if (BuildConfig.DEV_APP) setDefaultValues()
        }
        facebookRegisterCallback()
    }
}
