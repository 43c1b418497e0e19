/*
 * Shows an end-of-workout congratulations screen. It reads duration, calories and an optional
 * program session from the launching intent, hosts a CongratzFragment, and requests a progress
 * report when the session has a cycle. A share action appears only when the device is online, and
 * a successful share hides it. The hideShare flag and the stored menu let the hide apply whether
 * onCreate or onCreateOptionsMenu runs first. Other screens' results either finish this activity
 * or send guest members to sign-up.
 */
package com.torlano.fizzup.controller.activity.go

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.ShareActivity
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity
import com.torlano.fizzup.model.apiweb.returnStructures.MemberCoachingProgramSession
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.utils.SystemUtils

class CongratzActivity : AppCompatActivity() {

    /**
     * Duration and calories are kept for the share action. Both stay 0 when the intent has no
     * extras.
     */
    private var duration = 0
    private var calories = 0
    /**
     * Set in onCreateOptionsMenu and null before that, so hideShareMenu does nothing until then.
     */
    private var menu: Menu? = null
    private var hideShare = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_congratz)
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        // Without extras only the layout shows: no fragment and no progress report.
        if (intent == null || intent.extras == null)
            return
        intent.extras?.let {
            val memberCoachingProgramSession = it.getSerializable(PROGRAM_SESSION) as? MemberCoachingProgramSession
            // A missing session or workout gives 0, which keeps share visible.
            val workoutNumber = memberCoachingProgramSession?.workout?.workoutsCount ?: 0
            // With one or two workouts the share menu is hidden; this runs before
            // onCreateOptionsMenu has stored the menu, so the flag applies it once the menu exists.
            if (workoutNumber in 1..2) {
                hideShare = true
                hideShareMenu()
            }
            // getInt yields 0 for an absent key.
            duration = it.getInt(DURATION)
            calories = it.getInt(CALORIES)
            val congratzFragment = CongratzFragment.newInstance(duration, calories, memberCoachingProgramSession?.cycle?.identifier, memberCoachingProgramSession?.workout, null)
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, congratzFragment)
            transaction.commit()
            if(memberCoachingProgramSession?.cycle != null) {
                // The cycle identifier is widened to Long for the progress-report request.
                CoachingProgramUtils.getProgressReport(this, memberCoachingProgramSession.cycle!!.identifier.toLong())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        // Offline, nothing is inflated, so no share item exists and findItem later returns null.
        when(SystemUtils.isOnline(FizzupApplication.instance)) {
            true -> menuInflater.inflate(R.menu.share_menu, menu)
            false -> {}
        }
        if (hideShare) hideShareMenu()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // Calories go to ShareActivity as a Double. Request code 2343 is matched in
            // onActivityResult.
            startActivityForResult(ShareActivity.newInstance(this, null, duration, calories.toDouble()), 2343)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2343: share screen result; 2346 and 21 close this screen; 2344 prompts guests to sign up
        if (requestCode == 2343 && resultCode == Activity.RESULT_OK) {
            hideShareMenu()
        } else if (requestCode == 2346 || requestCode == 21) {
            finish()
        } else if (requestCode == 2344) {
            val am = ApplicationState.sharedInstance().appMember
            if (am != null && am.isGuest) ImmersiveSignUpSimpleRegisterActivity.show(this) else finish()
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    private fun hideShareMenu() {
        // Safe calls make this a no-op when the menu or the share item is absent.
        val item = this.menu?.findItem(R.id.action_share)
        item?.isVisible = false
    }

    companion object {

        private const val DURATION = "DURATION"
        private const val CALORIES = "CALORIES"
        private const val PROGRAM_SESSION = "PROGRAM_SESSION"

        @JvmStatic
        fun newInstance(activity: Activity, duration: Int, calories: Int, programSession: MemberCoachingProgramSession?): Intent {
            // Duration and calories are always put, so onCreate always finds extras. The session
            // is added only when non-null.
            val intent = Intent(activity, CongratzActivity::class.java)
            intent.putExtra(DURATION, duration)
            intent.putExtra(CALORIES,calories)
            programSession?.let {
                intent.putExtra(PROGRAM_SESSION, it)
            }

            return intent
        }
    }
}
