/*
 * Shows a list of workouts for one slug, or the user's favorites, and offers a premium
 * call-to-action button under it. SingleWorkoutsViewModelLegacy supplies the list, which onCreate
 * observes, while ShelfViewModel handles the download, bookmark and removal actions the adapter
 * reports back through WorkoutActionListener. A skeleton list stands in until the first emission
 * arrives. A main-looper handler drives a self-rescheduling countdown on the button, started by
 * the observer and cleared in onDestroy. The activity is opened through launch, whose extras keys
 * onCreate reads back.
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import ui.ActivityHelper
import com.torlano.fizzup.explore.TimeFormatter
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.explore.ShelfViewModel
import com.ethanhua.skeleton.Skeleton as SkeletonHelper
import com.ethanhua.skeleton.SkeletonAdapter
import helpers.ThemeHelper
import com.torlano.fizzup.explore.WorkoutListAdapter
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.controller.itemdecoration.GridSpacingItemDecoration as GridSpacingDecoration
import com.torlano.fizzup.explore.SlugTitleProvider
import com.torlano.fizzup.explore.DownloadState
import com.torlano.fizzup.explore.WorkoutBase
import com.torlano.fizzup.databinding.ActivitySingleWorkoutsLegacyBinding
import com.torlano.fizzup.explore.WorkoutDownloadHelper
import com.torlano.fizzup.explore.WorkoutActionListener
import com.torlano.fizzup.model.analytics.AnalyticsTracker as WorkoutEventTracker
import com.torlano.fizzup.model.core.user.Member as PremiumStatus
import java.util.Date
import java.util.Locale

/**
 * The activity is passed to WorkoutListAdapter twice, as context and as the listener whose
 * callbacks are implemented below.
 */
class SingleWorkoutsActivityLegacy : AppCompatActivity(), WorkoutActionListener {
    private var isFavorites: Boolean = false
    /**
     * The factory is built lazily on first access, and only the action callbacks read this
     * property, so by then the activity is attached and has an application.
     */
    private val viewModelDelegate: ShelfViewModel by viewModels { createViewModelFactory(this) }
    private lateinit var binding: ActivitySingleWorkoutsLegacyBinding
    /**
     * Assigned in onCreate, before onResume first calls refresh on it.
     */
    private lateinit var singleWorkoutsViewModelLegacy: SingleWorkoutsViewModelLegacy
    private lateinit var adapter: WorkoutListAdapter
    /**
     * Tied to the main looper so the countdown runnable can write to the button on the UI thread;
     * the observer and onDestroy share this one instance.
     */
    private val countdownHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleWorkoutsLegacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The skeleton stays until the observer's first emission calls setLoadingState(false).
        setLoadingState(true)

        // These keys must match the ones written in launch; a missing favorites flag means the
        // slug list.
        isFavorites = intent.getBooleanExtra("ExploreSingleWorkoutsActivity.EXTRA_IS_FAVORITES", false)
        // With no slug extra, "challenge" is used for the title, the view model and analytics.
        val slug = intent?.getStringExtra("ExploreSingleWorkoutsActivity.EXTRA_SLUG") ?: "challenge"
        // ViewModelProvider keeps the instance across configuration changes, so the factory
        // arguments only matter when it is first created.
        singleWorkoutsViewModelLegacy = ViewModelProvider(this, SingleWorkoutsViewModelLegacy.Factory(slug, isFavorites, MediaPlayerHolder.get(application))).get(SingleWorkoutsViewModelLegacy::class.java)
        supportActionBar?.apply {
            setTitle(
                if (isFavorites) {
                    getString(R.string.profile_favorites_title)
                } else {
                    getString(SlugTitleProvider.titleRes(slug))
                }
            )
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setBackgroundDrawable(ColorDrawable(if (ThemeHelper.isDarkTheme()) Color.BLACK else Color.WHITE))
        }

        // The lookup gives every item both spans, so the two-column grid shows one item per row.
        val layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = FullRowSpanSizeLookup()
        }
        binding.recyclerView.layoutManager = layoutManager
        val horizontalSpacing = ViewUtils.dp(7)
        val verticalSpacing = ViewUtils.dp(24)
        // Spacing uses 7 dp horizontally and 24 dp vertically, converted to pixels by
        // ViewUtils.dp.
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(2, horizontalSpacing, verticalSpacing)
        )

        adapter = WorkoutListAdapter(this, null, this, 0, true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setOnClickListener {
            CheckoutFizzupProActivity.launch(this, AnalyticsTracker.Source.EXPLORE_UNIQUE_LIST, Bundle())
        }

        singleWorkoutsViewModelLegacy.workouts.observe(this) { workouts ->
            val scrollPosition = (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            binding.recyclerView.scrollToPosition(scrollPosition)
            adapter.submitList(workouts)
            setLoadingState(false)
            // The countdown is started only when a current step exists, that step is not completed
            // and the free period is active.
            ProductSelectionProvider.current()?.let { step ->
                if (!step.isCompleted() && ActivityHelper.isFreePeriodActive()) {
                    binding.ctaButton.visibility = View.VISIBLE
                    val freePeriodEnd = ActivityHelper.freePeriodEnd()
                    val text = getString(R.string.free_period_premium_countdown_cta)
                    val handler = countdownHandler
                    // Each emission of the workout list replaces any running countdown with a new
                    // runnable that keeps rescheduling itself on the main looper.
                    handler.removeCallbacksAndMessages(null)
                    handler.post(CountdownRunnable(freePeriodEnd, this, text, handler))
                }
            }

            // This branch needs the free period to be inactive and the countdown branch needs it
            // active, so a single emission never sets up both; a premium member outside a free
            // period sees neither.
            if (!PremiumStatus.isPremium() && !ActivityHelper.isFreePeriodActive()) {
                binding.ctaButton.text = getString(R.string.pp_footer_cta_get_premium).uppercase(Locale.ROOT)
                binding.ctaButton.setOnClickListener {
                    CheckoutFizzupProActivity.launch(this, AnalyticsTracker.Source.EXPLORE_UNIQUE_LIST, null)
                }
                binding.ctaButton.visibility = View.VISIBLE
            }
        }

        // Sent on every onCreate, including a recreation after a configuration change, with the
        // name derived from the slug.
        AnalyticsTracker.trackEvent(
            AnalyticsTracker.AnalyticsEvent.SINGLE_WORKOUT_LIST.key(),
            mapOf(AnalyticsTracker.Param.SINGLE_WORKOUT_LIST_NAME.key() to AnalyticsTracker.nameFor(slug))
        )
    }

    // Refreshes the free period countdown on the CTA button every second.
    private class CountdownRunnable(
        private val date: Date,
        private val activity: SingleWorkoutsActivityLegacy,
        private val text: String,
        private val handler: Handler
    ) : Runnable {
        /**
         * The runnable holds the activity and its handler, and it keeps posting until onDestroy
         * clears the handler's queue.
         */
        override fun run() {
            // The remaining time until date is formatted with a localized pattern and appended
            // after the CTA text with a single space.
            val formattedDate = TimeFormatter.formatRemaining(date.time, activity.getString(R.string.free_period_android_remaining_time))
            val updatedText = "$text $formattedDate"
            activity.binding.ctaButton.text = updatedText
            // Reschedules itself every 1000 ms with no stop condition, so the loop keeps running
            // until its callbacks are removed from the handler.
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Home triggers back navigation, but the superclass result is still returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one straight after onCreate.
        singleWorkoutsViewModelLegacy.refresh()
    }

    override fun onDestroy() {
        // Clearing every callback and message stops the countdown loop before the activity and its
        // binding are torn down.
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showDownloadDialog(state: DownloadState?) {
        // A null state shows no dialog.
        if (state == null) return
        WorkoutDownloadHelper.show(
            this,
            state,
            viewModelDelegate,
            AnalyticsTracker.Source.EXPLORE_UNIQUE_LIST
        )
    }

    override fun onDownloadRequested(baseWorkout: WorkoutBase) {
        // The download event is tracked only when the callback delivers a non-null state.
        viewModelDelegate.requestDownload(baseWorkout) { state ->
            if (state != null) {
                WorkoutEventTracker.track(this, WorkoutEventTracker.Event.Downloaded)
            }
        }
    }

    override fun onBookmarkClick(baseWorkout: WorkoutBase) {
        // The toast is shown from the toggle callback, so it appears after the view model has
        // handled the bookmark.
        viewModelDelegate.toggleBookmark(baseWorkout) { isAdded ->
            showBookmarkToast(baseWorkout, this, isAdded)
        }
    }

    override fun onWorkoutRemoved(baseWorkout: WorkoutBase) {
        // Removal is handed to the view model, then the event is tracked straight away without
        // waiting for a result.
        viewModelDelegate.removeWorkout(baseWorkout)
        WorkoutEventTracker.track(this, WorkoutEventTracker.Event.Removed)
    }

    /**
     * Switches between the skeleton list and the real list; each loading call installs a fresh
     * SkeletonAdapter, and leaving the loading state detaches it.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.recyclerView.visibility = View.GONE
            binding.skeletonRecyclerView.visibility = View.VISIBLE
            binding.skeletonRecyclerView.layoutManager = LinearLayoutManager(this)
            binding.skeletonRecyclerView.adapter = SkeletonAdapter()
            SkeletonHelper.bind(binding.skeletonRecyclerView)
                .adapter(binding.skeletonRecyclerView.adapter)
                .shimmer(true)
                .load(R.layout.skeleton_explore_workout)
                .show()
        } else {
            binding.skeletonRecyclerView.adapter = null
            binding.skeletonRecyclerView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private class FullRowSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Returning 2, the full span count, for every position gives each item a whole row.
            return 2
        }
    }

    companion object {
        private fun showBookmarkToast(
            baseWorkout: WorkoutBase,
            activity: SingleWorkoutsActivityLegacy,
            isAdded: Boolean
        ) {
            // The message depends on the workout's favorite flag: a workout with isFavorite false
            // shows the added message, and one with isFavorite true shows the removed message.
            val text = if (!baseWorkout.isFavorite) {
                R.string.single_workout_bookmark_added
            } else {
                R.string.single_workout_bookmark_removed
            }
            Toast.makeText(activity.binding.root.context, text, Toast.LENGTH_SHORT).show()
        }

        /**
         * Called only from the viewModels delegate, and wires a MeditationRepository over the
         * shared database's meditation DAO into the shelf factory.
         */
        private fun createViewModelFactory(
            activity: SingleWorkoutsActivityLegacy
        ): ShelfViewModel.ShelfViewModelFactory {
            val application = activity.application
            val workoutRepository = MeditationRepository(
                DatabaseHolder.get().database.meditationDao
            )
            val workoutRepositoryFactory = WorkoutRepositoryFactory()
            return ShelfViewModel.ShelfViewModelFactory(
                application,
                workoutRepository,
                workoutRepositoryFactory
            )
        }

        /**
         * Writes the slug and favorites flag under the same keys onCreate reads; isFavorites
         * defaults to false, which opens the slug's list.
         */
        fun launch(context: Context, slug: String, isFavorites: Boolean = false) {
            val extras = Bundle()
            extras.putString("ExploreSingleWorkoutsActivity.EXTRA_SLUG", slug)
            extras.putBoolean("ExploreSingleWorkoutsActivity.EXTRA_IS_FAVORITES", isFavorites)
            ActivityHelper.openActivity(context, SingleWorkoutsActivityLegacy::class.java, extras)
        }
    }
}
