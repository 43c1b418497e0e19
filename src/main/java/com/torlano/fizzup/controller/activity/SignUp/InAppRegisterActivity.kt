/*
 * Hosts the sign-up form for a user already in the app, and turns the submission into an update of
 * the current member instead of a new account. onCreate puts a SignUpFragment in the container and
 * registers the shared callback that hides its birthday field. The listener methods each write
 * fields into the member and pass the matching server field names to updateMember. updateMember
 * gets a token, sends the update on a background thread, then settles the returned promise or
 * shows the existing-account dialog. onSuccess closes the screen with RESULT_OK for whoever called
 * show.
 */
package com.torlano.fizzup.controller.activity.SignUp

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.SignInActivity
import com.torlano.fizzup.controller.fragment.SignUpFragment
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.utils.view.HUDUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import org.json.JSONObject

class InAppRegisterActivity : FizzupActivity(), SignUpFragment.OnSignUpInteractionListener {

    /**
     * Set in onCreate from clone() of the application's member; every registration method writes
     * into it, and updateMember sends it.
     */
    private lateinit var member: Member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.common_create_account)
        setContentView(R.layout.activity_in_app_register)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace, not add, so the container holds a single SignUpFragment even when onCreate runs
        // again.
        fragmentTransaction.replace(R.id.fragment_container, SignUpFragment.newInstance())
        fragmentTransaction.commit()

        // Non-recursive, so only fragments of this manager are affected; it is unregistered in
        // onDestroy because the companion-object callback lives longer than any one activity.
        fragmentManager.registerFragmentLifecycleCallbacks(mCallback, false)
        member = ApplicationState.sharedInstance().appMember?.clone() as Member
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.close_black_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_close -> {
                // Leaving through onBackPressed sets no result, so the caller gets RESULT_CANCELED
                // rather than RESULT_OK.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(mCallback)
    }

    internal fun displayEmailAlreadyExistsPopup() {
        // Reached from onPostExecute when the server reports an existing email or item; that path
        // neither resolves nor rejects the promise, so the HUD is dismissed here.
        HUDUtils.dismissHUD()
        val dialogBox = AlertDialog.Builder(this)
        dialogBox.setTitle(R.string.common_existing_account)
        dialogBox.setMessage(R.string.warning_guest_switch_account)
        // Logs out and opens SignInActivity so the user can sign in to the existing account;
        // cancel only closes the dialog and keeps the form open.
        dialogBox.setPositiveButton(R.string.guideTour_login_button) { _, _ ->
            ApplicationState.sharedInstance().logout(this@InAppRegisterActivity, true, Intent(this@InAppRegisterActivity, SignInActivity::class.java))
        }
        dialogBox.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        dialogBox.show()
    }

    override fun basicSignUp(username: String?, email: String?,
                             password: String?, birthday: String?): Promise<FizzupError, FizzupError, Void> {
        // Each entry names the server field for a value set on member, e.g. name is sent as
        // first_name; birthday is not copied, matching the hidden birthday field.
        val modificationList = ArrayList<String>()
        member.name = username
        modificationList.add("first_name")
        member.email = email
        modificationList.add("email")
        member.password = password
        modificationList.add("password")

        return updateMember(modificationList)
    }

    override fun registerUserWithFacebook(fbAccountInfos: JSONObject, fbAccessToken: String?): Promise<FizzupError, FizzupError, Void> {
        val modificationList = ArrayList<String>()
        // optString returns an empty string for a missing key, so a profile without an email sends
        // email as empty instead of failing here.
        member.name = fbAccountInfos.optString("name")
        modificationList.add("first_name")
        member.email = fbAccountInfos.optString("email")
        modificationList.add("email")
        member.facebookId = fbAccountInfos.optString("id")
        modificationList.add("facebook_id")

        return updateMember(modificationList)
    }

    override fun registerUserWithGoogle(jsonAccount: JSONObject, account: GoogleSignInAccount): Promise<FizzupError, FizzupError, Void> {
        val modificationList = ArrayList<String>()
        member.name = jsonAccount.optString("name")
        modificationList.add("first_name")
        member.email = jsonAccount.optString("email")
        modificationList.add("email")
        // The Google id is taken from the account object, while name and email come from the JSON.
        member.googlePlusId = account.id
        modificationList.add("googleplus_id")

        return updateMember(modificationList)
    }

    override fun getMandatoryFields(): List<String> = mutableListOf("email", "name")

    override fun onSuccess() {
        // The activity that called show receives RESULT_OK under request code 21.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun updateMember(modificationList: ArrayList<String>): Promise<FizzupError, FizzupError, Void> {

        // Handed back at once and settled later from onPostExecute, which runs on the main thread.
        val returnPromise = DeferredObject<FizzupError, FizzupError, Void>()
        // The update starts only once a token arrives; the AsyncTask keeps the network call off
        // the main thread.
        FizzupAPIBase.getToken().done { token ->
            object : AsyncTask<Void, Void, FizzupError>() {
                override fun doInBackground(vararg params: Void?): FizzupError? {
                    return APIMember.updateMemberInfo(FizzupApplication.getInstance(), member, modificationList, token)
                }

                override fun onPostExecute(result: FizzupError?) {
                    // A null error means the update succeeded, so the promise resolves with null.
                    if (result == null) {
                        returnPromise.resolve(result)
                    } else {
                        // An existing account offers to log in instead of failing the sign-up
                        if (result.type == FizzupError.Type.FizzupErrorEmailAlreadyExists
                                || result.type == FizzupError.Type.FizzupErrorItemAlreadyExists)
                            displayEmailAlreadyExistsPopup()
                        else
                            returnPromise.reject(result)
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        return returnPromise.promise()
    }

    companion object {

        // Hides the birthday field of the sign-up form
        val mCallback = object: FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState)
                f.view?.apply {
                    this.findViewById<AppCompatEditText>(R.id.editTextBirthday)?.visibility = View.GONE
                }
            }
        }

        @JvmStatic
        fun show(activity: Activity) {
            ActivityCompat.startActivityForResult(activity, Intent(activity, InAppRegisterActivity::class.java), 21, null)
        }
    }
}
