/*
 * Shows the detail page of one coaching program. onCreate reads the program id from the intent,
 * wires observers on the view model's LiveData streams, and asks for the detail. Emitted data
 * flows into updateData, which fills the adapter, the cover, the share action and the begin-button
 * handler. Errors go to DisplayErrorObserver, and retries go through fetchPageDetail. An
 * "EndOfWorkout" notification triggers a re-fetch; its receiver is subscribed in onCreate and
 * unsubscribed in onDestroy, while the adapter is told about resume, pause and destroy.
 */
package com.torlano.fizzup.programpage.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.MemberSessionViewModel.ProgramSessionData
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.programpage.adapter.ProgramPresentationAdapter
import com.torlano.fizzup.programpage.model.CoachingProgramData
import com.torlano.fizzup.programpage.viewmodel.ProgramPageRepository
import com.torlano.fizzup.programpage.viewmodel.ProgramPageViewModel
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.ResourcesResolver
import com.torlano.fizzup.utils.Workout.TrainingManager
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.SystemUtils
import com.google.android.material.appbar.AppBarLayout
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import com.torlano.fizzup.view.CroppingView

class ProgramPresentationActivity : FizzupActivity() {

    companion object {

        const val EXTRA_PROGRAM_ID = "ProgramPresentationActivity.EXTRA_PROGRAM_ID"

        /**
         * Starts the page without EXTRA_PROGRAM_ID, so onCreate falls back to program id 0.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, ProgramPresentationActivity::class.java))
        }
    }

    /**
     * Stays null until updateData sees a non-empty shareLink; while null the share icon is hidden
     * and its click does nothing.
     */
    internal var shareIntent: Intent? = null
    /**
     * Read once in onCreate and reused by the retry listener and the end-of-workout re-fetch.
     */
    internal var coachingProgramId : Int = 0

    private var adapter: ProgramPresentationAdapter? = null

    /**
     * Each getter runs findViewById on every access, so these are only usable after setContentView
     * in onCreate.
     */
    private val recycler get() = findViewById<RecyclerView>(R.id.recycler)
    private val progress get() = findViewById<ProgressBar>(R.id.progress)
    internal val errorLayoutWithRetry get() = findViewById<View>(R.id.errorLayoutWithRetry)
    private val beginBtn get() = findViewById<Button>(R.id.beginBtn)
    private val appBarLayout get() = findViewById<AppBarLayout>(R.id.appBarLayout)
    /**
     * Nullable lookups; every use goes through ?. and is skipped when the layout has no such view.
     */
    private val programPresentationBack get() = findViewById<ImageView?>(R.id.programPresentationBack)
    private val programPresentationShare get() = findViewById<ImageView?>(R.id.programPresentationShare)
    private val cover get() = findViewById<CroppingView>(R.id.cover)

    /**
     * Built in the field initializer, before onCreate, with a fresh ProgramPageRepository.
     */
    internal val programPageViewModel: ProgramPageViewModel = ProgramPageViewModel.FACTORY(ProgramPageRepository())
            .create(ProgramPageViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_program_presentation_root)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Must stay paired with the unsubscribe in onDestroy, or the receiver outlives the
        // activity.
        FizzupNotifications.subscribeToNotification(this, "EndOfWorkout", endOfWorkoutReceiver)

        SystemUtils.setStatusBarTransparency(window);

        // Yields 0 when the extra is absent, as with show().
        this.coachingProgramId = intent.getIntExtra(ProgramPresentationActivity.EXTRA_PROGRAM_ID, 0)

        this.adapter = ProgramPresentationAdapter(this, ArrayList())

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler.layoutManager = layoutManager

        recycler.adapter = adapter

        programPageViewModel.closeActivity.observe(this, Observer { closeActivity() })
        // The spinner is hidden on every emission, including a null or empty result that
        // updateData then ignores.
        programPageViewModel.updateData.observe(this, Observer {
            progress.visibility = View.GONE
            updateData(it)
        })

        // Starts hidden; DisplayErrorObserver reveals it and RetryClickListener hides it again
        // before re-fetching.
        this.errorLayoutWithRetry.visibility = View.GONE
        programPageViewModel.displayError.observe(this, DisplayErrorObserver(this))

        programPageViewModel.displayBeginButton.observe(this, Observer {
            if (it) {
                this.beginBtn.visibility = View.VISIBLE
                // The bottom padding is the top margin plus bottom margin plus button height, so
                // the last list item can scroll clear of the floating begin button.
                this.recycler.setPadding(0, 0, 0, (this.resources.getDimension(R.dimen.programPageTopMargin)
                        + this.resources.getDimension(R.dimen.programPageBottomMargin)
                        + this.resources.getDimension(R.dimen.programPageHeightOfButton)).toInt())

            } else this.beginBtn.visibility = View.GONE
        })
        programPageViewModel.sessionViewModel.launchSession.observe(this, Observer {
            WorkoutUtils.startWorkout(it, this)
        })
        programPageViewModel.sessionViewModel.resumeErrorAlert.observe(this, Observer {
            WorkoutUtils.displayDialogErrorForResumeProgram(this, it.error, it.data)
        })
        programPageViewModel.sessionViewModel.displayAlreadyTrainedProgramSession.observe(this, AlreadyTrainedSessionObserver(this))

        // Shows the spinner and requests the detail once all observers are in place.
        this.fetchPageDetail(this.coachingProgramId)

        // display right color of back button and share button in the action bar
        var isScrolled = false
        // The icon theme flips at half the collapse range: with totalScrollRange 400 the threshold
        // is 200, so offset -200 switches to dark icons and -199 back to white. isScrolled limits
        // the work to threshold crossings rather than every offset change.
        appBarLayout.addOnOffsetChangedListener (AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
            if (Math.abs(verticalOffset) >= appBar.totalScrollRange / 2) {
                if (!isScrolled) {
                    isScrolled = true
                    SystemUtils.setSystemBarTheme(window, true)
                    programPresentationBack?.setImageResource(R.drawable.ic_arrow_back_black)
                    programPresentationShare?.setImageResource(R.drawable.ic_share_black)
                }
            } else {
                if (isScrolled) {
                    isScrolled = false
                    SystemUtils.setSystemBarTheme(window, false)
                    programPresentationBack?.setImageResource(R.drawable.ic_arrow_back_white)
                    programPresentationShare?.setImageResource(R.drawable.ic_share)
                }
            }
        })

        programPresentationBack?.setOnClickListener {
            finish()
        }

        programPresentationShare?.setOnClickListener {

            if (shareIntent != null) {
                startActivity(shareIntent)
            }
        }

    }

    internal fun fetchPageDetail(coachingProgramId : Int) {
        this.progress.visibility = View.VISIBLE
        programPageViewModel.fetchCoachingProgramDetail(this, coachingProgramId)
    }

    /**
     * The adapter gets the data even when it is null; a null or item-less result then returns
     * early, leaving the cover, the share intent and the listeners from the previous update
     * untouched.
     */
    private fun updateData(coachingProgramData: CoachingProgramData?) {
        adapter?.coachingProgramData = coachingProgramData


        if (coachingProgramData == null || coachingProgramData.items.isEmpty())
            return

        this.cover.setURL(coachingProgramData.pictureCover)

        adapter?.updateItems(coachingProgramData.items)

        // Only a non-null, non-empty link builds a plain-text ACTION_SEND intent carrying the link
        // and a subject; the share icon's visibility below follows from whether shareIntent is
        // set.
        if (coachingProgramData.shareLink != null && coachingProgramData.shareLink!!.isNotEmpty()) {
            val sharingIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, coachingProgramData.shareLink)
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.common_program))
                type = "text/plain"
            }
            shareIntent = sharingIntent
        } else {
            (findViewById<View>(R.id.menu_item_share) as? MenuItem)?.isVisible = false
        }

        // A positive member_coaching_program_id opens the stop-confirmation dialog; zero or below
        // goes to the checkout check instead.
        val startProgramOnClickListener = View.OnClickListener{
            if (coachingProgramData.coachingProgram.member_coaching_program_id > 0) {
                displayConfirmationDialog(coachingProgramData)
            }
            else {
                programPageViewModel.checkIfShouldDisplayCheckout(this, coachingProgramData)
            }
        }
        // Nothing happens unless a trial can start or the program is selectable. A current program
        // passes the shared sequential session; a program that is only current-or-suspended passes
        // null; any other state is ignored.
        this.beginBtn.setOnClickListener {
            val coachingProgram = coachingProgramData.coachingProgram
            if (Member.canStartTrial() || coachingProgram.isSelectable) {
                if (coachingProgram.isCurrent) {
                    programPageViewModel.sessionViewModel.launchSessionOrDisplayPopup(
                            ProgramSessionData(coachingProgram, TrainingManager.sharedInstance().memberSessionSequential))
                } else if (coachingProgram.isCurrentOrSuspended) {
                    programPageViewModel.sessionViewModel.launchSessionOrDisplayPopup(
                            ProgramSessionData(coachingProgram, null))
                }
            }
        }

        // Recomputed on each update, but shareIntent is never cleared here, so a later update
        // without a link keeps the earlier one.
        if (shareIntent == null) {
            programPresentationShare?.visibility = View.GONE
        }
        else {
            programPresentationShare?.visibility = View.VISIBLE
        }

        // Assigned last, after the items, so the adapter's start action uses the listener bound to
        // this data.
        adapter?.startProgramOnClickListener = startProgramOnClickListener

        return
    }

    private fun displayConfirmationDialog(program: CoachingProgramData) {
        // The "No" button's listener does nothing; the dialog just closes.
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which -> }

        val stopProgramClickListener = object : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, i: Int) {
                // On success, other screens are notified via "MemberProgramsUpdated" and the page
                // closes with RESULT_OK; on failure a popup shows the error's debug message and
                // the page stays open.
                CoachingProgramUtils.stopCoachingProgram(program.coachingProgram)
                        .done {
                            FizzupNotifications.sendNotification(this@ProgramPresentationActivity, "MemberProgramsUpdated")
                            closeActivity()
                        }.fail { error ->
                            HUDUtils.displaySimplePopup(this@ProgramPresentationActivity, error.debugMessage)
                        }

            }
        }

        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setNegativeButton(getString(R.string.common_no), dialogClickListener)
                .setPositiveButton(getString(R.string.common_yes), stopProgramClickListener)
                .setTitle(getString(R.string.stop_program))
                .setMessage(getString(R.string.coachingprogram_alert_stop_message, program.coachingProgram.name))


        // The builder is passed through colorizeAndDisplayDialog, and show() is called on what it
        // returns.
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alertDialogBuilder).show()

    }

    // region - BROADCAST RECEIVERS

    // receiver launched at the end of workout session
    val endOfWorkoutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            // Re-fetches with the stored id but, unlike fetchPageDetail, does not show the spinner
            // first.
            programPageViewModel.fetchCoachingProgramDetail(this@ProgramPresentationActivity, this@ProgramPresentationActivity.coachingProgramId)
        }
    }
    // endregion

    // region - CLICK LISTENERS

    internal fun closeActivity() {
        // The result is set before finish so the caller receives RESULT_OK.
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }

    // endregion

    // region - LIFECYCLE

    override fun onResume() {
        super.onResume()
        // Forwarded so the adapter can react to the activity being in the foreground.
        adapter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        adapter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the subscription made in onCreate.
        FizzupNotifications.unSubscribeFromNotification(this, endOfWorkoutReceiver)
        adapter?.onDestroy()
    }

    // endregion
}
