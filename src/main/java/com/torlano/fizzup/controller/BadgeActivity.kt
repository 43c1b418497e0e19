/*
 * Shows one stored badge, read from Realm by the id in the launch intent. It fills in the badge's
 * image, title, description and occurrence count, and marks the badge as no longer new. Callers
 * start it through show or showForResult, which pack the id, the unlocked flag and the popup-style
 * flag as extras; onCreate, onBackPressed and onCreateOptionsMenu each read those extras back from
 * the intent. The unlocked flag shows the animation and a share button. The popup flag chooses
 * between a close menu item with a working back key, and a continue button with the back key
 * ignored.
 */
package com.torlano.fizzup.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.ShareActivity
import com.torlano.fizzup.model.gamification.Badge
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.utils.SystemUtils
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_badge.*

class BadgeActivity : FizzupActivity() {
    // Opened when the activity object is built and closed only in onDestroy, so the badge read
    // from it in onCreate can still be used by the share click listeners afterwards.
    private val realm: Realm = Realm.getDefaultInstance()

    companion object {
        const val EXTRA_BADGE_ID = "BadgeActivity.EXTRA_BADGE_ID"
        const val EXTRA_IS_UNLOCKED = "BadgeActivity.EXTRA_IS_UNLOCKED"
        const val EXTRA_IS_POPUP_STYLE = "BadgeActivity.EXTRA_IS_POPUP_STYLE"

        // Same extras as show, but started from the fragment with request code 29, so the result
        // set in onCreate goes back to that fragment.
        fun showForResult(fragment: Fragment, badgeId: Long, isUnlocked: Boolean, isPopupStyle: Boolean) {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, isUnlocked)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, isPopupStyle)
            fragment.startActivityForResult(Intent(fragment.context, BadgeActivity::class.java).putExtras(extras), 29)
        }

        fun show(activity: Activity, badgeId: Long, isUnlocked: Boolean, isPopupStyle: Boolean) {
            val extras = Bundle()
            extras.putLong(EXTRA_BADGE_ID, badgeId)
            extras.putBoolean(EXTRA_IS_UNLOCKED, isUnlocked)
            extras.putSerializable(EXTRA_IS_POPUP_STYLE, isPopupStyle)
            activity.startActivity(Intent(activity, BadgeActivity::class.java).putExtras(extras))
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge)
        // Set before anything else, so every way of closing the screen (continue, back, close
        // item) returns RESULT_OK to a showForResult caller.
        setResult(Activity.RESULT_OK)

        supportActionBar?.show()
        supportActionBar?.setDisplayShowTitleEnabled(false)
        SystemUtils.setStatusBarTransparency(window)

        intent?.let { intent ->
            var badge : Badge? = RealmUtils.findWithId(realm, Badge::class.java, intent.getLongExtra(EXTRA_BADGE_ID, 0))
            // A missing id reads as the default 0, so the badge details are only filled when a
            // positive id was passed.
            if(intent.getLongExtra(EXTRA_BADGE_ID, 0) > 0){
                // The count line appears only for repeat badges: occurrences 3 gives the plural
                // string formatted with 3, while occurrences 1 hides the line.
                if (badge!!.occurrences > 1) {
                    textCount.visibility = View.VISIBLE
                    textCount.text = this.resources.getQuantityString(R.plurals.badge_nb_of_times, badge.occurrences, badge.occurrences)
                } else {
                    textCount.visibility = View.GONE
                }
                ImageUtils.safeLoadWithGlide(imgBadge, badge.image_url)

                textTitle.text = badge.title
                textInstructions.text = badge.description

                // The write to the Realm-managed badge goes through RealmUtils.executeTransaction
                // rather than a plain assignment.
                RealmUtils.executeTransaction(realm) {
                    badge.isNew = false
                }
            }
            // Remembered here so the popup-style branch below can decide again whether sharing is
            // offered.
            var isUnlocked = false
            if (intent.getBooleanExtra(EXTRA_IS_UNLOCKED, false)) {
                //Show the congrat views
                isUnlocked = true
                animationView.visibility = View.VISIBLE
                buttonShare.visibility = View.VISIBLE
                buttonShare.setOnClickListener {
                    startActivityForResult(ShareActivity.newInstance(this, badge!!.identifier), 2343)
                }
            } else {
                animationView.visibility = View.GONE
                buttonShare.visibility = View.GONE
            }

            /*When the badge window is styled as a popup, we hide the continue button
              and show the share button (if it is congrat)*/
            if (intent.getBooleanExtra(EXTRA_IS_POPUP_STYLE, false)) {
                buttonContinue.visibility = View.GONE
                // In popup style the share button is set again from isUnlocked, giving the same
                // state and listener as the unlocked branch above.
                if (isUnlocked)  {
                    buttonShare.visibility = View.VISIBLE
                    buttonShare.setOnClickListener {
                        startActivityForResult(ShareActivity.newInstance(this, badge!!.identifier), 2343)
                    }
                } else {
                    buttonShare.visibility = View.GONE
                }
            } else {
                //Show the continue button
                buttonContinue.visibility = View.VISIBLE
                // Outside popup style the back key does nothing, so this button is the way to
                // leave the screen.
                buttonContinue.setOnClickListener { finish() }
            }
        }
    }

    override fun onBackPressed() {
        // Back only closes the screen in popup style; otherwise the key press is swallowed.
        intent?.let {
            //When back pressed and the window is styled as a popup, we finish normally. Otherwise, we don't do anything
            if (it.getBooleanExtra(EXTRA_IS_POPUP_STYLE, false)) {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        intent?.let {
            // Only popup style gets the close item; the method still returns true when nothing is
            // inflated.
            if (it.getBooleanExtra(EXTRA_IS_POPUP_STYLE, false)) {
                menuInflater.inflate(R.menu.close_white_menu_with_background, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_close -> {
                /*We emulate a click on the back button to close the activity*/
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
