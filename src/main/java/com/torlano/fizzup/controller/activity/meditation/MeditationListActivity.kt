/*
 * Shows a one-column list of meditations and, for members who are not pro, a premium
 * call-to-action, and keeps that list in step with remote data. onCreate opens a Realm instance,
 * builds the adapter from getItems, and then calls syncMeditation. syncMeditation starts both the
 * view model fetch and MeditationUtils.updateMeditationList. When the update succeeds on a phone,
 * it rebuilds the rows and installs a listener that slides a floating checkout button in or out as
 * the CTA row leaves or enters the screen. getItems turns each stored Meditation into a row whose
 * tap opens the description, a locked popup or checkout. The Realm instance and the broadcast
 * receiver live from onCreate to onDestroy.
 */
package com.torlano.fizzup.controller.activity.meditation

import android.animation.Animator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.RealmActivity
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItemsAdapter
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.controller.itemdecoration.GridItemDecoration
import com.torlano.fizzup.model.analytics.FizzupKissMetrics.FIZKMSource
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.meditation.Meditation
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.notifications.FizzupNotifications
import com.torlano.fizzup.utils.MeditationUtils
import com.torlano.utils.DateUtils
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.model.database.MeditationViewModel

class MeditationListActivity: FizzupActivity(), RealmActivity {

    /**
     * Opened in onCreate and closed in onDestroy. It is shared with the adapter and exposed
     * through getRealmInstance, so it must not be used after onDestroy.
     */
    private lateinit var realm: Realm
    override fun getRealmInstance() = realm

    // ---------------------------------------------------------
    //
    // Variables
    //
    // ---------------------------------------------------------

    var listAdapter: WorkoutTabListItemsAdapter? = null
    /**
     * Read from the isTablet boolean resource in onCreate. On tablets the floating checkout button
     * stays visible for non-pro members and no CTA row is put in the list. On phones the row is
     * added and the button appears only while that row is off screen.
     */
    var isTablet = false
    /**
     * Holds the one listener installed by the last successful sync, so the next sync can remove it
     * before adding a new one. Without that, each refresh would stack another listener animating
     * the same button.
     */
    private var ctaAttachListener: RecyclerView.OnChildAttachStateChangeListener? = null
    // Stores the fetched meditations in the database that getItems reads.
    private val meditationViewModel by lazy {
        // Obtained through ViewModelProvider, so the same instance is kept across configuration
        // changes of this activity. The factory gets a repository backed by the Room meditation
        // DAO.
        ViewModelProvider(this, MeditationViewModel.FACTORY(MeditationRepository(FizzupDatabase.getInstance().roomDatabase.getMeditationDao())))[MeditationViewModel::class.java]
    }
    /**
     * Subscribed under "MeditationSaved" in onCreate and unregistered in onDestroy. On each
     * message it shows the refresh spinner and reruns syncMeditation.
     */
    val refreshMeditationList: BroadcastReceiver = object : BroadcastReceiver()
    {
        // When this notification is received, refresh the data
        override fun onReceive(context: Context, intent: Intent?)
        {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            syncMeditation()
        }
    }

    // ---------------------------------------------------------
    //
    // Lifecycle
    //
    // ---------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_single_workouts)

        // ActionBar
        supportActionBar?.apply {
            elevation = 0f
            setTitle(R.string.common_workout_meditation)
            setDisplayHomeAsUpEnabled(true)
            show()
        }

        // Load the data
        realm = Realm.getDefaultInstance()
        // Built from the rows already stored, so cached meditations show before the network sync
        // finishes.
        listAdapter = WorkoutTabListItemsAdapter(this@MeditationListActivity, getItems(), realm)

        // RecyclerView
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@MeditationListActivity, 1)
            addItemDecoration(GridItemDecoration(1, this@MeditationListActivity.resources.getDimension(R.dimen.side_margin_medium).toInt()))
            adapter = listAdapter
        }

        // Loading
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =  true

        isTablet = FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)

        // CTA
        if (!Member.isLoggedInMemberPro()) {
            val tracking = FIZKMSource.FIZKMSourcePremiumMeditationList
            findViewById<Button>(R.id.ctaCheckout).apply {
                setText(R.string.button_get_fizzup_premium_meditation)
                setOnClickListener {
                    CheckoutFizzupProActivity.show(this@MeditationListActivity, tracking, null)
                }
            }
            if (isTablet) {
                findViewById<Button>(R.id.ctaCheckout).visibility = View.VISIBLE
            }
        }

        // Pairs with the unregister call in onDestroy, so the receiver does not outlive the
        // activity.
        FizzupNotifications.subscribeToNotification(this, "MeditationSaved", refreshMeditationList)

        // Swipe to refresh
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            syncMeditation()
        }

        // Each emission rebuilds every row from getItems rather than from the emitted value
        // itself.
        meditationViewModel.meditationList.observe(this) { listAdapter?.setContent(getItems()) }

        syncMeditation()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshMeditationList)
        realm.close()
    }

    /**
     * Starts two refreshes. The view model fetch reaches the adapter through the observer set in
     * onCreate. The callback of MeditationUtils.updateMeditationList rebuilds the list and rewires
     * the CTA listener. A failed update only stops the spinner and leaves the current rows and
     * listener as they were.
     */
    private fun syncMeditation()
    {
        meditationViewModel.fetchMeditation()
        MeditationUtils.updateMeditationList(object: BasicCallback() {
            override fun completionHandler(error: Error?)
            {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing =  false

                if (error == null) {
                    val list = getItems()
                    listAdapter?.setContent(list)
                    // This is -1 when no row has type "cta", for example for pro members or on
                    // tablets. In that case no listener is installed.
                    val ctaPosition = list.indexOfFirst { it.type == "cta" }

                    // The old listener is dropped before deciding on a new one, so a sync that
                    // finds no CTA row also leaves no listener behind.
                    ctaAttachListener?.let { findViewById<RecyclerView>(R.id.recyclerView).removeOnChildAttachStateChangeListener(it) }
                    ctaAttachListener = null
                    if (!isTablet && ctaPosition > -1) {
                        val listener = object: RecyclerView.OnChildAttachStateChangeListener {
                            // When the CTA row scrolls off screen and its view detaches, the
                            // floating button is shown with a 500 ms slide-in so the offer stays
                            // reachable. Pro status is checked again at that moment.
                            override fun onChildViewDetachedFromWindow(view: View) {
                                if (ctaPosition == findViewById<RecyclerView>(R.id.recyclerView).getChildAdapterPosition(view)) {
                                    if (!Member.isLoggedInMemberPro()) {
                                        findViewById<Button>(R.id.ctaCheckout).visibility = View.VISIBLE
                                        YoYo.with(Techniques.SlideInUp)
                                                .duration(500)
                                                .playOn(findViewById<Button>(R.id.ctaCheckout))
                                    }
                                }
                            }

                            // When the CTA row comes back on screen, the floating button slides
                            // out over 500 ms. It is set to GONE only once the animation ends, so
                            // the slide stays visible.
                            override fun onChildViewAttachedToWindow(view: View) {
                                if (ctaPosition == findViewById<RecyclerView>(R.id.recyclerView).getChildAdapterPosition(view))
                                    if (!Member.isLoggedInMemberPro()) {
                                        YoYo.with(Techniques.SlideOutDown)
                                                .duration(500)
                                                .onEnd(object: YoYo.AnimatorCallback {
                                                    override fun call(animator: Animator?) {
                                                        findViewById<Button>(R.id.ctaCheckout).visibility = View.GONE
                                                    }
                                                })
                                                .playOn(findViewById<Button>(R.id.ctaCheckout))
                                    }
                            }
                        }
                        ctaAttachListener = listener
                        findViewById<RecyclerView>(R.id.recyclerView).addOnChildAttachStateChangeListener(listener)
                    }
                }
            }
        })
    }

    // ---------------------------------------------------------
    //
    // Action
    //
    // ---------------------------------------------------------

    fun getItems(): List<WorkoutTabListItem> {
        // Builds one row per entry of Meditation.getAll(), in that order. On phones, for non-pro
        // members, it then inserts the CTA row.
        val meditationList = Meditation.getAll()
        var listItems = ArrayList<WorkoutTabListItem>()
        meditationList.forEach {
            val meditation = it
            // A row is drawn unlocked when the meditation is free, or when it has access and the
            // member has premium features. For example, a paid meditation with hasAccess true is
            // drawn locked for a member without premium features. The tap handler below checks
            // hasAccess alone.
            val openLockForTeam = it.isFree || (it.hasAccess && Member.hasAccessPremiumFeatures())
            val cellView = WorkoutTabListItem(
                    meditation.imageMobile,
                    View.OnClickListener {
                        // A tap has three outcomes. If hasAccess is true, it opens the
                        // description. Otherwise, with no app member or a member who is a Fizzup
                        // subscriber, it shows the locked popup. Any other member is sent to
                        // checkout with the "meditation" anchor.
                        if (meditation.hasAccess) {
                            MeditationDescriptionActivity.show(this@MeditationListActivity, meditation)
                        }
                        else if (ApplicationState.sharedInstance().appMember == null || ApplicationState.sharedInstance().appMember?.isFizzupSubscriber == true) {

                            // requestFeature must run before setContentView. The transparent
                            // window background leaves only the layout's own shape visible, and
                            // the OK button just dismisses the popup.
                            val popup = Dialog(this@MeditationListActivity)
                            popup!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                            popup!!.setContentView(R.layout.popup_meditation_locked)
                            popup!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            popup!!.findViewById<Button>(R.id.dialogButtonOK).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                        popup!!.dismiss()
                                }
                            })
                            popup!!.show()
                        }
                        else {
                            val options = Bundle().apply {
                                putString("anchor", "meditation")
                            }
                            CheckoutFizzupProActivity.show(this@MeditationListActivity,
                                    FIZKMSource.FIZKMSourcePremiumMeditationList,
                                    options)
                        }
                    },
                    "meditation",
                    if (meditation.isNew) FizzupApplication.getInstance().getString(R.string.common_new) else null,
                    meditation.title,
                    FizzupApplication.getInstance().getString(R.string.date_min, DateUtils.getRoundedMinutesFromSeconds(meditation.duration)),
                    0,
                    0,
                    true,
                    !openLockForTeam,
                    done = (meditation.lastSessionDate != null),
                    doneToday = if ((meditation.lastSessionDate != null)) {
                        // The date is parsed with the JSON serialization formatter only when
                        // lastSessionDate is non-null. done is true for any recorded session, and
                        // doneToday is true only when that session date is today.
                        DateUtils.isDateToday(DateUtils.dateFormatterForJSONSerialization().parse(meditation.lastSessionDate))
                    }
                    else {
                        false
                    }
            )
            listItems.add(cellView)
        }

        // The same two conditions gate the CTA row here and the floating button listener in
        // syncMeditation. addCTA adds its own premium-features check.
        if (!Member.isLoggedInMemberPro() && !isTablet) {
            listItems = addCTA(listItems, FIZKMSource.FIZKMSourceMeditation, FizzupApplication.getInstance().getString(R.string.button_get_fizzup_premium_meditation))
        }
        return listItems
    }

    /**
     * Changes and returns the list it receives, inserting at most one CTA row.
     */
    private fun addCTA(list: ArrayList<WorkoutTabListItem>, source: FIZKMSource, title: String): ArrayList<WorkoutTabListItem> {

        // Members with premium features get no CTA row even when they are not pro.
        if (Member.hasAccessPremiumFeatures()) {
            return list
        }

        // The CTA goes right before the first locked item
        var position = 0
        // Scans for the first locked row, so position ends as the number of leading unlocked rows.
        // For example, the rows unlocked, unlocked, locked give 2. When no row is locked, position
        // equals the list size and the CTA is appended.
        for (item in list) {
            if (item.locked) {
                break
            }
            position++
        }

        val cta = WorkoutTabListItem(
                listener = View.OnClickListener {
                    CheckoutFizzupProActivity.show(this@MeditationListActivity, source, null)
                },
                type =  WorkoutTabListItemsAdapter.CTAKey,
                topText = title
        )
        // The row goes at that index, so the first locked row and every row after it shift down by
        // one.
        list.add(position, cta)
        return list
    }

    // ---------------------------------------------------------
    //
    // Delegate
    //
    // ---------------------------------------------------------

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow finishes the activity, and every other item goes to the superclass.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        }
        else super.onOptionsItemSelected(item)
    }
}
