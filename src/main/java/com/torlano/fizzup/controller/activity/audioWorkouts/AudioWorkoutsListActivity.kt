/*
 * Shows audio workouts in a pull-to-refresh, single-column list and links the list to
 * AudioWorkoutViewModel. onCreate builds the repository and view model. The view model then drives
 * the screen through LiveData for toasts and downloaded states, and through a workouts flow that
 * is collected only while the activity is resumed. Initial, swipe and empty-list refreshes all
 * call the view model's refresh, and results reach the adapter through showWorkouts, which also
 * stops the spinner. For non-premium users a button opens checkout, and while
 * FreePeriod.isActive() is true it shows a countdown that updates every second.
 */
package com.torlano.fizzup.controller.activity.audioWorkouts

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.torlano.core.db.DatabaseHolder
import com.torlano.core.hls.VideoWorkoutDownloader
import com.torlano.fizzup.audioplayer.AudioWorkoutActivity
import com.torlano.fizzup.audioplayer.AudioWorkoutViewModel
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.R
import com.torlano.fizzup.audioplayer.AudioWorkout as WorkoutBase
import com.torlano.fizzup.audioplayer.DownloadState
import ui.ActivityHelper as FreePeriod
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.explore.TimeFormatter
import com.torlano.fizzup.model.database.MeditationRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.controller.itemdecoration.GridSpacingItemDecoration as GridSpacingDecoration
import com.torlano.fizzup.databinding.ActivityAudioWorkoutsListBinding
import com.torlano.fizzup.model.core.user.Member as PremiumStatus

/**
 * Receives adapter events through its WorkoutListener overrides and passes them to the view model
 * or to AudioWorkoutActivity.
 */
class AudioWorkoutsListActivity : BaseActivity(), WorkoutListener {

    private lateinit var binding: ActivityAudioWorkoutsListBinding
    private lateinit var audioWorkoutViewModel: AudioWorkoutViewModel
    private lateinit var adapter: AudioWorkoutsAdapter
    /**
     * Read from a boolean resource in onCreate; when true, it forces the premium button visible
     * for non-premium users even outside the free period.
     */
    private var isTablet: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAudioWorkoutsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.let {
            it.elevation = 0F
            it.setTitle(R.string.train_go_audio_workout)
            it.setDisplayHomeAsUpEnabled(true)
            it.show()
        }

        val db = DatabaseHolder.instance().database()
        val repository = MeditationRepository(
            meditationDao = db.meditationDao,
            audioDownloadDao = db.audioDownloadDao()
        )

        val viewModelFactory = AudioWorkoutViewModel.AudioWorkoutViewModelFactory(
            repository = repository,
            mediaPlayerHolder = MediaPlayerHolder.getInstance(application)
        )
        audioWorkoutViewModel =
            ViewModelProvider(this, viewModelFactory)[AudioWorkoutViewModel::class.java]
        // The activity is given both as the first and the third constructor argument.
        adapter = AudioWorkoutsAdapter(this, null, this, 0, false)

        // A span count of 1 makes the grid lay out as a plain vertical list; the decoration below
        // also uses 1 so its spacing matches this single column.
        val linearLayoutManager = GridLayoutManager(this, 1)
        with(binding.recyclerView) {
            layoutManager = linearLayoutManager
            val margin = this@AudioWorkoutsListActivity.resources.getDimension(R.dimen.side_margin_medium).toInt()
            addItemDecoration(GridSpacingDecoration(1, margin))
            adapter = this@AudioWorkoutsListActivity.adapter
        }

        binding.swipeRefresh.apply {
            // The spinner starts on and stays on until the first workouts emission reaches
            // showWorkouts.
            isRefreshing = true
            setOnRefreshListener {
                refreshWorkouts()
            }
        }

        this.isTablet = FizzupApplication.getInstance().resources.getBoolean(R.bool.isTablet)

        // The whole premium-button block, including its click listener, is set up only for users
        // who are not premium.
        if (!PremiumStatus.isPremium()) {
            val listType = AnalyticsTracker.ListType.EXPLORE_UNIQUE_LIST
            if (FreePeriod.isActive()) {
                binding.premiumButton.visibility = View.VISIBLE

                val date = FreePeriod.endDate()
                val text = getString(R.string.free_period_premium_countdown_cta)

                val handler = Handler(Looper.getMainLooper())

                // Re-posts itself every 1000 ms on the main looper to keep the countdown current;
                // the callback is removed when the activity is destroyed.
                val runnable = object : Runnable {
                    override fun run() {

                        // The remaining time is recomputed from the fixed end date on each tick,
                        // so the label never drifts even if a post runs late.
                        val remainingTime = TimeFormatter.format(date.time, getString(R.string.free_period_android_remaining_time))
                        binding.premiumButton.text = "$text $remainingTime"

                        handler.postDelayed(this, 1000)
                    }
                }
                handler.post(runnable)
                // Without removing the runnable on destroy, the self-reposting loop would outlive
                // the activity and keep writing to a binding that is no longer on screen.
                lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        handler.removeCallbacks(runnable)
                    }
                })
            } else {
                binding.premiumButton.setText(R.string.common_button_get_fizzup_pro)
            }
            binding.premiumButton.setOnClickListener {
                openCheckout(listType, it)
            }

            // On tablets the button is shown even when no free period is running, with the "get
            // Pro" text set above.
            if (this.isTablet) {
                binding.premiumButton.visibility = View.VISIBLE
            }
        }

        audioWorkoutViewModel.toastMessages().observe(this) { message ->
            showToast(message)
        }
        audioWorkoutViewModel.downloadedWorkouts().observe(this) { adapter.setDownloaded(it) }

        // Starts the first load; the spinner set earlier stays on until its result arrives.
        audioWorkoutViewModel.refresh()

        lifecycleScope.launch {
            // Collection is cancelled when the activity leaves RESUMED and restarts when it
            // resumes, and collectLatest drops an unfinished block whenever a newer list is
            // emitted.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                audioWorkoutViewModel.workoutsFlow().collectLatest { workouts ->
                    showWorkouts(workouts)
                    if (workouts.isEmpty()) {
                        // Refresh again whenever the list comes back empty.
                        audioWorkoutViewModel.refresh()
                    }
                }
            }
        }

        // The notification channel is created here so it exists before any download is started
        // from this screen.
        VideoWorkoutDownloader.createNotificationChannel(applicationContext)

        AnalyticsTracker.track(
            AnalyticsTracker.AnalyticsEvent.SINGLE_WORKOUT_LIST.value(), mapOf(
                Pair(
                    AnalyticsTracker.ParamKey.SINGLE_WORKOUT_LIST_NAME.value(),
                    AnalyticsTracker.name("audio")
                )
            )
        )
    }

    private fun refreshWorkouts() {
        audioWorkoutViewModel.refresh()
    }

    private fun openCheckout(listType: AnalyticsTracker.ListType, view: View) {
        CheckoutFizzupProActivity.start(this, listType, null)
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun showWorkouts(workouts: List<WorkoutBase>) {
        // Every emission, including an empty list, clears the spinner started in onCreate or by a
        // swipe.
        binding.swipeRefresh.isRefreshing = false
        adapter.setItems(workouts)
    }

    override fun onWorkoutSelected(workout: WorkoutBase) {
        // Selection handling stays entirely in the view model; the activity keeps no selection
        // state.
        audioWorkoutViewModel.selectWorkout(workout)
    }

    override fun onWorkoutInfo(workout: WorkoutBase) {
        // no-op
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in onCreate simply closes this screen instead of navigating to
            // a parent.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun openAudioWorkout(item: DownloadState?) {
        // When item or its workout is null, an empty id is passed to AudioWorkoutActivity.
        AudioWorkoutActivity.start(this, item?.workout?.id ?: "")
    }

    override fun forwardWorkoutAction(workout: WorkoutBase) {
        // Forwarding is passed to the view model unchanged, with no check or UI update here.
        audioWorkoutViewModel.forwardWorkout(workout)
    }
}
