/*
 * Shows one workout or meditation session from the social feed. onCreate copies the launch extras
 * into WorkoutDetailSocialViewModel, registers observers on its LiveData streams, and then either
 * passes the meditation info or asks it to load the workout. The loaded detail goes through
 * bindWorkoutDetail, which fills the views and sets the single action button according to the
 * workout type. That button is shared state: showActionButton sets its label and click action,
 * disableActionButton dims it after each click, and onResume makes it clickable again. A
 * meditation track emitted by the view model is downloaded with DownloadRepository and then played
 * through AudioMeditationViewModel.
 */
package com.torlano.fizzup.social.workout_details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.billing.ProductSelectionProvider
import com.torlano.fizzup.audioplayer.AudioFileRepository
import com.torlano.fizzup.audioplayer.AudioMeditationViewModel
import com.bumptech.glide.Glide
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.BaseActivity
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.programpage.activity.ProgramPresentationCloudActivity
import com.torlano.fizzup.programpage.adapter.ProgramPresentationAdapter
import com.torlano.fizzup.programpage.model.CoachingProgramDataItem
import com.torlano.fizzup.social.profile.ProfileScreenActivity
import com.torlano.fizzup.social.ImageLoader
import com.torlano.fizzup.social.workout_details.WorkoutDetailSocialViewModel.WorkoutDetail
import com.torlano.fizzup.databinding.ActivityWorkoutDetailSocialBinding

class WorkoutDetailSocialActivity : BaseActivity() {
    /**
     * Built on first access, which happens in onCreate. ViewModelProvider returns the existing
     * instance after a configuration change, so the factory and the dependencies built here only
     * take effect the first time.
     */
    private val viewModel: WorkoutDetailSocialViewModel by lazy {
        val getPlanSurveyAnswersUseCase = GetPlanSurveyAnswersUseCase()
        val db = DatabaseHolder.getInstance().getDatabase()
        val healthHubManager = HealthHubManager(db.favoriteDao())

        val fileDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        val audioFileRepository = AudioFileRepository(applicationContext, fileDao)

        ViewModelProvider(
            this,
            WorkoutDetailSocialViewModel.Factory(
                application,
                getPlanSurveyAnswersUseCase,
                healthHubManager,
                audioFileRepository
            )
        ).get(WorkoutDetailSocialViewModel::class.java)
    }

    private lateinit var binding: ActivityWorkoutDetailSocialBinding

    /**
     * Assigned in onCreate before any observer that uses it is registered. Reading it earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var meditationViewModel: AudioMeditationViewModel
    /**
     * One repository per activity instance, shared by every download started from the
     * meditationTrack observer.
     */
    private val downloadRepository = DownloadRepository()

    /**
     * The Up arrow closes the screen. Every item, including Up, is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkoutDetailSocialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            elevation = 0f
            setDisplayHomeAsUpEnabled(true)
            show()
        }

        // Set up before the meditationTrack observer below, whose success branch plays through
        // this view model.
        meditationViewModel = setupMeditationViewModel()

        // The friend counts as the current user only when the signed-in user exists and has the
        // same iChatUuid. With no current user, the string is compared with null, which gives
        // false.
        intent.getStringExtra(ARG_FRIEND_ICHAT_UUID)?.let { friendIChatUuid ->
            viewModel.apply {
                setFriendUuid(friendIChatUuid)
                setFriendIsCurrentUser(friendIChatUuid == ProductSelectionProvider.getCurrentUser()?.iChatUuid)
            }
        }
        (intent.getSerializableExtra(ARGUMENT_WORKOUT_TYPE) as? WorkoutType)?.let {
            viewModel.setWorkoutType(it)
        }
        intent.getStringExtra(ARGUMENT_WORKOUT_TITLE)?.let {
            viewModel.setWorkoutTitle(it)
        }
        intent.getStringExtra(ARGUMENT_WORKOUT_SUBTITLE)?.let {
            viewModel.setWorkoutSubtitle(it)
        }
        intent.getStringExtra(ARGUMENT_FRIEND_TOKEN)?.let {
            viewModel.setFriendToken(it)
        }
        intent.getStringExtra(ARGUMENT_WORKOUT_DATA_ID)?.let {
            viewModel.setDataId(it)
        }
        // Passed even when the extra is absent, so the view model can receive null here.
        viewModel.setPostUuid(intent.getStringExtra(ARGUMENT_POST_UUID))

        // Binds the views first and only then tells the view model that the detail has been
        // loaded.
        viewModel.detail.observe(this) { detail ->
            bindWorkoutDetail(detail)
            viewModel.onDetailLoaded()
        }

        viewModel.navigation.observe(this) { nav ->
            NavigationHandler.navigate(this, nav)
        }

        // Hides the loader shown by the duplicate click. Success shows a dialog whose OK button
        // only dismisses it. Failure shows a toast and puts the duplicate button back so the user
        // can try again.
        viewModel.duplicateResult.observe(this) { success ->
            binding.loadingView.isGone = true
            if(success) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.social_workout_detail_duplicated_title)
                builder.setMessage(R.string.social_workout_detail_duplicated_message)
                builder.setPositiveButton(R.string.common_ok) { _, _ ->
                }
                builder.show()
            } else {
                Toast.makeText(this, getString(R.string.common_error), Toast.LENGTH_SHORT).show()
                showActionButton(getString(R.string.social_workout_detail_duplicate)){
                    viewModel.duplicateWorkout()
                }
            }
        }

        viewModel.errors.observe(this) { errorEvent ->
            ErrorHandler.handle(this, errorEvent)
        }

        // Only a false value shows the add button. Its click sets the "added" label, dims the
        // button and removes its listener, so a second tap does nothing. A true value leaves the
        // button as it is.
        viewModel.favoriteState.observe(this) { isFavorite ->
            if (!isFavorite) {
                showActionButton(getString(R.string.social_feed_workout_favorite_add)) {
                    viewModel.addFavorite()
                    binding.actionButton.text = getString(R.string.social_feed_workout_favorite_added)
                    disableActionButton()
                    binding.actionButton.setOnClickListener(null)
                }
            }
        }

        // Each emitted track resets the start button, opens a loader, starts a download to a local
        // path derived from the track's audio URL, and observes that download. A progress of 42
        // gives the loader message ending in "42%". Success closes the loader and plays the track
        // as locally available. Failure closes the loader and shows the connection error message.
        viewModel.meditationTrack.observe(this) { track ->

            showActionButton(getString(R.string.pp_header_cta_start_program)) {
                viewModel.startProgram()
            }

            val loaderDialogFragment =
                LoaderDialogFragment.showLoader(this, "Téléchargement de votre séance", true, false, null)

            val downloadLiveData =
                this.downloadRepository.downloadFile(track.audioUrl, AudioFileStorage.getLocalFilePath(this, track.audioUrl))

            downloadLiveData.observe(this) { downloadState ->
                when (downloadState) {
                    is DownloadState.Progress -> {
                        loaderDialogFragment.updateMessage("Téléchargement de votre séance " + downloadState.progress + "%")
                    }
                    is DownloadState.Success -> {
                        LoaderDialogFragment.hideLoader(loaderDialogFragment)
                        this.meditationViewModel.playTrack(track, MeditationTrackStatus.AVAILABLE_LOCALLY) { }
                    }
                    is DownloadState.Failure -> {
                        LoaderDialogFragment.hideLoader(loaderDialogFragment)
                        AlertHelper.showMessage(this, this.getString(R.string.FizzupErrorCouldNotConnectMessage))
                    }
                }
            }
        }

        // Meditation sessions get their duration and date from the extras, with empty strings when
        // either is missing. All other types ask the view model to load the workout. Both paths
        // run after the observers above are in place.
        if(viewModel.workoutType == WorkoutType.MEDITATION){
            val meditationDuration = intent.getStringExtra(ARGUMENT_EXTRA_MEDITATION_SESSION_BALISE_TIME)
            val meditationDate = intent.getStringExtra(ARGUMENT_EXTRA_MEDITATION_SESSION_HEADER)
            viewModel.setMeditationInfo(meditationDuration ?: "", meditationDate ?: "")
        } else {
            viewModel.loadWorkout()
        }
    }

    private fun setupMeditationViewModel(): AudioMeditationViewModel {
        val audioFileRepository = AudioFileRepository(
            context = this.applicationContext,
            meditationDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        )
        val mediaPlayerHolder = MediaPlayerHolder.getInstance(application)

        val meditationRepository = MeditationRepository(DatabaseHolder.getInstance().getDatabase().meditationDao)

        return ViewModelProvider(
            this,
            AudioMeditationViewModel.Factory(
                audioFileRepository = audioFileRepository,
                mediaPlayerHolder = mediaPlayerHolder,
                meditationRepository = meditationRepository
            )
        ).get(AudioMeditationViewModel::class.java)
    }

    /**
     * A null or empty list leaves the recycler view unchanged. It is not hidden here.
     */
    private fun showExercises(exercises: List<CoachingProgramDataItem>?) {
        exercises?.takeIf { it.isNotEmpty() }?.let {
            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerView.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            binding.recyclerView.adapter = ProgramPresentationAdapter(this).apply { setItems(it) }
        }
    }

    /**
     * With hideButton true, the button is hidden and the label and click action are ignored.
     * Otherwise each click runs onClick and then dims the button and makes it unclickable until
     * onResume or another call here.
     */
    private fun showActionButton(
        label: String,
        hideButton: Boolean = false,
        onClick: () -> Unit)
    {
        if (hideButton) {
            binding.actionButton.visibility = View.GONE
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.text = label
            binding.actionButton.alpha = 1f
            binding.actionButton.setOnClickListener {
                onClick()
                disableActionButton()
            }
        }
    }

    /**
     * Builds the launch intents. Only the two meditation keys are public; onCreate reads all of
     * these keys back.
     */
    companion object Launcher {

        private const val ARGUMENT_WORKOUT_TYPE = "SocialWorkoutDetailActivity.Type"
        private const val ARGUMENT_WORKOUT_DATA_ID = "SocialWorkoutDetailActivity.DataId"
        private const val ARGUMENT_FRIEND_TOKEN = "SocialWorkoutDetailActivity.FriendToken"
        private const val ARG_FRIEND_ICHAT_UUID = "SocialWorkoutDetailActivity.FriendUUID"
        private const val ARGUMENT_WORKOUT_TITLE = "SocialWorkoutDetailActivity.WorkoutTitle"
        private const val ARGUMENT_WORKOUT_SUBTITLE = "SocialWorkoutDetailActivity.WorkoutSubtitle"
        const val ARGUMENT_EXTRA_MEDITATION_SESSION_HEADER =
            "SocialWorkoutDetailActivity.Date"
        const val ARGUMENT_EXTRA_MEDITATION_SESSION_BALISE_TIME =
            "SocialWorkoutDetailActivity.Duration"
        private const val ARGUMENT_POST_UUID = "SocialWorkoutDetailActivity.PostUuid"

        /**
         * Sets every extra, so the friend, token and post setters in onCreate all receive values.
         */
        fun start(
            context: Context,
            workoutTitle: String,
            workoutSubtitle: String?,
            workoutType: WorkoutType,
            dataId: String,
            friendToken: String,
            friendIChatUuid: String,
            postUuid: String
        ) {
            val intent = Intent(context, WorkoutDetailSocialActivity::class.java).apply {
                putExtra(ARGUMENT_WORKOUT_TYPE, workoutType)
                putExtra(ARGUMENT_WORKOUT_DATA_ID, dataId)
                putExtra(ARGUMENT_FRIEND_TOKEN, friendToken)
                putExtra(ARG_FRIEND_ICHAT_UUID, friendIChatUuid)
                putExtra(ARGUMENT_WORKOUT_TITLE, workoutTitle)
                putExtra(ARGUMENT_WORKOUT_SUBTITLE, workoutSubtitle)
                putExtra(ARGUMENT_POST_UUID, postUuid)
            }
            context.startActivity(intent)
        }

        /**
         * Sets no friend token, friend UUID or post UUID. onCreate therefore skips the friend
         * setters and passes null to setPostUuid.
         */
        fun startMeditation(context: Context, workoutTitle: String, meditationInfoHeader: String,
                            meditationInfoBalise: String?, dataId: Int) {
            val intent = Intent(context, WorkoutDetailSocialActivity::class.java).apply {
                putExtra(ARGUMENT_WORKOUT_TYPE, WorkoutType.MEDITATION)
                putExtra(ARGUMENT_WORKOUT_DATA_ID, dataId)
                putExtra(ARGUMENT_WORKOUT_TITLE, workoutTitle)
                putExtra(ARGUMENT_EXTRA_MEDITATION_SESSION_HEADER, meditationInfoHeader)
                putExtra(ARGUMENT_EXTRA_MEDITATION_SESSION_BALISE_TIME, meditationInfoBalise)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Makes a button that was dimmed by a click usable again when the user comes back to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        enableActionButton()
    }

    /**
     * Changes only alpha and clickability. A button with isEnabled set to false, as in the
     * unavailable case, still ignores taps after this.
     */
    private fun enableActionButton() {
        binding.actionButton.alpha = 1.0f
        binding.actionButton.isClickable = true
    }

    private fun disableActionButton() {
        binding.actionButton.alpha = 0.5f
        binding.actionButton.isClickable = false
    }

    @Suppress("deprecation")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The unavailable check runs before the type switch because every branch sets its button only
     * while isEnabled is still true.
     */
    private fun bindWorkoutDetail(detail: WorkoutDetail) {
        binding.loadingView.isGone = true
        // Sets the activity title, and only when an action bar exists.
        supportActionBar?.let {
            title = detail.title
        }
        binding.apply {
            nameText.text = detail.name
            showExercises(detail.exercises)
            dateText.text = detail.date
            descriptionText.text = detail.description
            durationText.text = detail.duration

            // The header image is made visible only when a URL is present. It is then loaded by
            // Glide with a placeholder and also given to ImageLoader.bindUrl.
            detail.imageUrl?.let { url ->
                headerImage.isVisible = true
                Glide.with(this@WorkoutDetailSocialActivity)
                    .load(url)
                    .placeholder(R.drawable.image_gradient_placeholder)
                    .into(headerImage)

                ImageLoader.bindUrl(headerImage, url)
            }

            Glide.with(this@WorkoutDetailSocialActivity)
                .load(detail.coverUrl)
                .centerCrop()
                .into(coverImage)

            // Program workouts get a taller 1:1.4 cover frame. Every other type gets a square
            // frame.
            val ratio = if (viewModel.workoutType == WorkoutType.PROGRAM_WORKOUT) "1:1.4" else "1:1"
            val coverLayoutParams = mediaFrame.layoutParams as ConstraintLayout.LayoutParams
            coverLayoutParams.dimensionRatio = ratio
        }

        // Any non-null message, even an empty one, replaces the button with a fixed "unavailable"
        // label and disables it. The text of the message itself is not shown here.
        if (detail.unavailableMessage != null) {
            binding.actionButton.setText(R.string.social_recap_unavailable_content)
            binding.actionButton.isEnabled = false
            binding.actionButton.isClickable = false
            binding.actionButton.isVisible = true
            binding.actionButton.alpha = 0.5f
        }

        when (viewModel.workoutType) {
            // Moves the guideline to 100%, hides the info section and the exercise list, and
            // respects hideButton from the detail.
            WorkoutType.MEDITATION -> {
                binding.guideline.setGuidelinePercent(1.0f)
                binding.infoSection.isGone = true
                binding.recyclerView.isGone = true
                if (binding.actionButton.isEnabled) {
                    showActionButton(getString(R.string.pp_header_cta_start_program), detail.hideButton) {
                        viewModel.startProgram()
                    }
                }
            }
            // Tapping the header image opens the friend's profile. The duplicate click swaps the
            // button for the loader, and the duplicateResult observer undoes that swap.
            WorkoutType.CUSTOM_WORKOUT -> {
                binding.headerImage.setOnClickListener {
                    startActivity(ProfileScreenActivity.start(this, viewModel.friendId, null))
                }
                if (binding.actionButton.isEnabled) {
                    showActionButton(getString(R.string.social_workout_detail_duplicate)) {
                        binding.actionButton.visibility = View.GONE
                        binding.loadingView.visibility = View.VISIBLE
                        viewModel.duplicateWorkout()
                    }
                }
            }
            // Opens the program presentation screen for the view model's programId.
            WorkoutType.PROGRAM_WORKOUT -> {
                if (binding.actionButton.isEnabled) {
                    showActionButton(getString(R.string.social_feed_workout_see_button), detail.hideButton) {
                        ProgramPresentationCloudActivity.start(this, viewModel.programId)
                    }
                }
            }
            // These types keep whatever button state was set before. No action is assigned to
            // them.
            WorkoutType.FOCUS_WORKOUT,
            WorkoutType.YOGA,
            WorkoutType.CHALLENGE,
            WorkoutType.STRETCHING -> {
            }
            else -> {
                // Logs any other workout type and leaves the button as it is.
                Log.e(WorkoutDetailSocialActivity::class.simpleName, "Unknown workout type")
            }
        }
    }
}
