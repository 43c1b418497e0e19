/*
 * Shows a grid of single workouts for one category slug or, when the slug is "focus", the member's
 * training focuses, all read from the local Realm database. onCreate sets up the grid, a skeleton
 * placeholder and pull-to-refresh, then shows cached data at once and asks the utilities to update
 * it. Every completion callback reloads from the cache through loadCache. For members without pro,
 * a checkout item of view type 0 is inserted into the list, and on phones a checkout button slides
 * in or out as that item leaves or enters the screen. Local broadcasts trigger a refetch, and the
 * single Realm instance is closed in onDestroy.
 */
package com.torlano.fizzup.controller.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutAdapter
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutListItem
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.controller.itemdecoration.GridItemDecoration
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.workouts.MemberFocus
import com.torlano.fizzup.model.workouts.UniqueWorkout
import com.torlano.fizzup.model.workouts.UniqueWorkoutCategory
import com.torlano.fizzup.utils.TrainingProgramUtils
import com.torlano.fizzup.utils.Workout.WorkoutUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.Sort
import android.widget.Button
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/*----------------------------------------------------------------------------------------------------------------------------------*/

class SingleWorkoutsActivity : FizzupActivity(), RealmActivity {

    /*----------------------------------------------------------------------------------------------------------------------------------*/

    private lateinit var mAdapter: BaseWorkoutAdapter
    /**
     * Shimmer placeholder shown until the first non-empty load; it is set to null after hiding so
     * that later loads skip it.
     */
    private var skeletonScreen: RecyclerViewSkeletonScreen? = null
    /**
     * Column count from resources, filled in onCreate. It is both the full-row span of the
     * checkout item and the index where addCTA inserts that item, so the item lands right after
     * the first row.
     */
    private var totalSpan: Int = 0

    /**
     * On tablets the checkout button is shown for good and no checkout item goes into the list, so
     * the scroll listener in loadCache is never added.
     */
    private var isTablet: Boolean = false

    /**
     * Opened when the object is built, so it exists before onCreate. Every query and copyFromRealm
     * uses it until onDestroy closes it.
     */
    private val realmInstance: Realm = Realm.getDefaultInstance()

    override fun getRealmInstance(): Realm? = realmInstance
    /**
     * Category slug; "focus" switches the screen to the training-focus list, and any other value
     * is matched against unique-workout categories. It keeps this default when the intent has no
     * extra or the extra is null.
     */
    private var type: String = "challenge"

    /**
     * Each getter calls findViewById on every access, so these are valid only after setContentView
     * in onCreate.
     */
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
    private val ctaCheckout: Button get() = findViewById(R.id.ctaCheckout)
    private val swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)

    /*----------------------------------------------------------------------------------------------------------------------------------*/

    val spanCount: Int
        get() = 1

    /*----------------------------------------------------------------------------------------------------------------------------------*/
    //region ----- LIFECYCLE -----
    /*----------------------------------------------------------------------------------------------------------------------------------*/

    override fun onCreate(onSavedInstanceState: Bundle?) {
        super.onCreate(onSavedInstanceState)

        setContentView(R.layout.fragment_single_workouts)

        if (intent.hasExtra(EXTRA_CATEGORY_SLUG)) {
            intent.getStringExtra(EXTRA_CATEGORY_SLUG)?.let { type = it }
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.elevation = 0f
            actionBar.setDisplayHomeAsUpEnabled(true)

            // Focus lists get a fixed title here; for categories, loadCache later sets the title
            // from the stored category name.
            if (!isUniqueWorkoutCategory) {
                actionBar.title = getString(R.string.common_workout_focus)
            }
            actionBar.show()
        }

        if (Member.hasAccessPremiumFeatures()) {
            recyclerView.setHasFixedSize(true)
        }

        ctaCheckout.setText(R.string.button_get_fizzup_premium_training)

        // Source value handed to CheckoutFizzupProActivity.show when the checkout button is
        // tapped.
        val flow = FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumWorkoutList
        mAdapter = BaseWorkoutAdapter(this, realmInstance, -1)
        totalSpan = resources.getInteger(R.integer.workouts_column_number)

        isTablet = FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)

        // Only non-pro members get the click handler. On phones the button stays in its layout
        // state until the listener added in loadCache shows it.
        if (!Member.isLoggedInMemberPro()) {
            ctaCheckout.setOnClickListener { CheckoutFizzupProActivity.show(this@SingleWorkoutsActivity, flow, null) }
            if (isTablet) {
                ctaCheckout.visibility = View.VISIBLE
            }
        }

        val mLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.workouts_column_number))
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With 2 columns, the checkout item (view type 0) returns totalSpan = 2 and takes a
            // full row, while every workout returns spanCount = 1, so two workouts share a row.
            override fun getSpanSize(position: Int): Int {
                // View type 0 is the checkout call-to-action, which spans the whole row
                return if (mAdapter.getItemViewType(position) == 0) {
                    totalSpan
                } else {
                    spanCount
                }
            }
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.addItemDecoration(
                GridItemDecoration(resources.getInteger(R.integer.workouts_column_number),
                        resources.getDimension(R.dimen.side_margin_medium).toInt()))
        recyclerView.adapter = mAdapter

        // Wraps the real adapter with 10 placeholder cells; loadCache hides it once entries exist,
        // which puts the real adapter back in view.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .shimmer(true)
                .count(10)
                .load(R.layout.skeleton_rounded_square_grid)
                .color(R.color.gray)
                .show()

        // Pull-to-refresh only starts a fetch; the spinner is stopped in loadCache when the
        // callback reloads the cache.
        swipeRefreshLayout.setOnRefreshListener { this.fetchWorkouts() }

        // Order matters: loadCache shows whatever is already stored, then fetchWorkouts updates
        // the store and calls loadCache again from its callback.
        swipeRefreshLayout?.isRefreshing = true
        loadCache()
        fetchWorkouts()

        // Both receivers are unregistered in onDestroy; the action strings must match the ones
        // broadcast elsewhere.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshCurrentCategory, IntentFilter("EndOfWorkout"))
        LocalBroadcastManager.getInstance(this).registerReceiver(hideCheckoutCta, IntentFilter("BecameFizzupProNotificationName"))
    }

    private val refreshCurrentCategory = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchWorkouts()
        }
    }
    /**
     * After the member becomes pro, the button is hidden and the list rebuilt; isLoggedInMemberPro
     * then keeps addCTA from running.
     */
    private val hideCheckoutCta = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            ctaCheckout.visibility = View.GONE
            fetchWorkouts()
        }
    }

    /**
     * Receivers are removed before the Realm is closed. Network callbacks can still arrive later,
     * which is why loadCache checks isClosed first.
     */
    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshCurrentCategory)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideCheckoutCta)

        realmInstance.close()
    }

    //endregion LIFECYCLE
    /*----------------------------------------------------------------------------------------------------------------------------------*/
    //region ----- OVERRIDES -----
    /*----------------------------------------------------------------------------------------------------------------------------------*/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow just finishes the activity; other items go to the superclass.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true;
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    //endregion OVERRIDES
    /*----------------------------------------------------------------------------------------------------------------------------------*/
    //region ----- ACCESSORS -----
    /*----------------------------------------------------------------------------------------------------------------------------------*/

    private val isUniqueWorkoutCategory: Boolean
        get() = "focus" != type

    //endregion ACCESSORS
    /*----------------------------------------------------------------------------------------------------------------------------------*/
    //region ----- PROGRAM MANAGEMENT -----
    /*----------------------------------------------------------------------------------------------------------------------------------*/

    private fun fetchWorkouts() {
        // Both branches call loadCache whether or not an error is passed, so a failed update still
        // shows the cached data and stops the refresh spinner.
        if (isUniqueWorkoutCategory) {
            TrainingProgramUtils.updateUniqueWorkoutCategory(type, object : BasicCallback() {
                override fun completionHandler(error: Error?) {
                    loadCache()
                }
            })
        } else {
            WorkoutUtils.getAvailableTrainingFocus(object : BasicCallbackObject<Error?>() {
                override fun completionHandler(error: Error?) {
                    loadCache()
                }
            })
        }
    }

    private fun loadCache() {
        // Guards callbacks that finish after onDestroy has closed the Realm instance.
        if (realmInstance.isClosed) {
            return
        }
        var entries = ArrayList<BaseWorkoutListItem>()
        if (isUniqueWorkoutCategory) {
            // Takes the first category with this slug; if none is stored, the action-bar title is
            // left unchanged.
            val category = realmInstance.where(UniqueWorkoutCategory::class.java)
                    .equalTo("slug", type)
                    .findFirst()

            if (category != null) {
                val actionBar = supportActionBar
                if (actionBar != null) {
                    actionBar.title = category.name
                }
            }

            val challenges: List<UniqueWorkout>

            // With premium access workouts follow "order". Otherwise free ones come first (isFree
            // descending puts true before false), each group sorted by "order".
            if (Member.hasAccessPremiumFeatures()) {
                challenges = realmInstance.where(UniqueWorkout::class.java)
                        .sort("order", Sort.ASCENDING)
                        .equalTo("slugCategory", type)
                        .findAll()
            } else {
                challenges = realmInstance.where(UniqueWorkout::class.java)
                        .sort("isFree", Sort.DESCENDING, "order", Sort.ASCENDING)
                        .equalTo("slugCategory", type)
                        .findAll()
            }

            entries = refreshListRealm(challenges)
        } else {
            val focus = focus
            entries = refreshFocusList(focus)
        }

        swipeRefreshLayout?.isRefreshing = false
        // An empty result leaves the skeleton showing and does not touch the adapter's current
        // content.
        if (entries.size > 0) {
            if (skeletonScreen != null) {
                skeletonScreen!!.hide()
                skeletonScreen = null
            }
            mAdapter.setContent(entries)
            // Index of the checkout item, or -1 when none was inserted (pro member or tablet).
            val finalPositionCta = findFirstCta(entries)
            if (!isTablet && finalPositionCta > -1) {
                // Clearing first keeps exactly one listener, tied to the checkout position of the
                // latest reload.
                this@SingleWorkoutsActivity.recyclerView.clearOnChildAttachStateChangeListeners()
                this@SingleWorkoutsActivity.recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                    // When the checkout item scrolls off screen, the floating button slides up
                    // into view. When it scrolls back, the button slides down and is gone at the
                    // end, so only one checkout prompt is seen at a time.
                    override fun onChildViewDetachedFromWindow(view: View) {
                        if (finalPositionCta == this@SingleWorkoutsActivity.recyclerView.getChildAdapterPosition(view)) {
                            if (!Member.isLoggedInMemberPro()) {
                                ctaCheckout.visibility = View.VISIBLE
                                YoYo.with(Techniques.SlideInUp)
                                        .duration(500)
                                        .playOn(ctaCheckout)
                            }
                        }
                    }

                    override fun onChildViewAttachedToWindow(view: View) {
                        if (finalPositionCta == this@SingleWorkoutsActivity.recyclerView.getChildAdapterPosition(view)) {
                            if (!Member.isLoggedInMemberPro()) {
                                YoYo.with(Techniques.SlideOutDown)
                                        .duration(500)
                                        .onEnd { ctaCheckout.visibility = View.GONE }
                                        .playOn(ctaCheckout)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Linear scan for the first entry with type 0; returns -1 if there is none.
     */
    private fun findFirstCta(entries: ArrayList<BaseWorkoutListItem>): Int {
        for (i in entries.indices) {
            if (entries[i].type == 0) {
                return i
            }
        }
        return -1
    }

    /**
     * copyFromRealm makes unmanaged copies, so the adapter's items do not depend on the Realm
     * instance staying open. Each copy is wrapped as view type 1.
     */
    private fun refreshListRealm(challenges: List<UniqueWorkout>?): ArrayList<BaseWorkoutListItem> {
        val entries = ArrayList<BaseWorkoutListItem>()
        if (challenges != null && !challenges.isEmpty()) {
            for (challenge in challenges) {
                val diWorkout = realmInstance.copyFromRealm(challenge)
                entries.add(BaseWorkoutListItem(1, diWorkout))
            }
            // An empty or null list gets no checkout item, so the empty check in loadCache still
            // holds.
            if (!Member.isLoggedInMemberPro() && !isTablet) {
                addCTA(entries)
            }
        }

        return entries
    }

    /**
     * With premium access RealmUtils.findAll is used; otherwise this activity's Realm is queried
     * with free focuses (is_free descending) first.
     */
    private val focus: List<MemberFocus>
        get() = if (Member.hasAccessPremiumFeatures()) {
            RealmUtils.findAll(MemberFocus::class.java)
        } else {
            realmInstance.where(MemberFocus::class.java)
                    .sort("is_free", Sort.DESCENDING)
                    .findAll()
        }

    private fun refreshFocusList(focus: List<MemberFocus>?): ArrayList<BaseWorkoutListItem> {
        val entries = ArrayList<BaseWorkoutListItem>()
        // Also skips a closed Realm, since copyFromRealm needs it open.
        if (focus != null && !focus.isEmpty() && !realmInstance.isClosed) {
            for (singleFocus in focus) {
                val siWorkout = realmInstance.copyFromRealm(singleFocus)
                entries.add(BaseWorkoutListItem(1, siWorkout))
            }
            if (!Member.isLoggedInMemberPro() && !isTablet) {
                addCTA(entries)
            }
        }

        return entries
    }

    /**
     * Inserts one checkout item (view type 0) unless the member has premium access. With totalSpan
     * 2: 5 entries put it at index 2 after the first row, 2 entries append it at index 2, and 1
     * entry appends it at index 1.
     */
    private fun addCTA(entries: ArrayList<BaseWorkoutListItem>) {

        if (Member.hasAccessPremiumFeatures()) {
            return
        }

        if (entries.size > totalSpan) {
            entries.add(totalSpan, BaseWorkoutListItem(0))
        } else {
            entries.add(BaseWorkoutListItem(0))
        }
    }

    //endregion PROGRAM MANAGEMENT
    /*----------------------------------------------------------------------------------------------------------------------------------*/

    companion object {

        /*----------------------------------------------------------------------------------------------------------------------------------*/
        //region ----- CONSTANTS -----
        /*----------------------------------------------------------------------------------------------------------------------------------*/

        const val EXTRA_CATEGORY_SLUG = "SingleWorkoutsActivity.CATEGORY_SLUG"

        //endregion CONSTANTS
        /*----------------------------------------------------------------------------------------------------------------------------------*/

        @JvmStatic
        fun newInstance(): SingleWorkoutsActivity {
            // Returns an instance built directly, with no intent, so type keeps its default slug.
            return SingleWorkoutsActivity()
        }
    }

    /*----------------------------------------------------------------------------------------------------------------------------------*/
}/* End of class SingleWorkoutsActivity */
/*----------------------------------------------------------------------------------------------------------------------------------*/
