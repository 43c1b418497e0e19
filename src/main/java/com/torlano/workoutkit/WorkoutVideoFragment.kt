/*
 * Plays one workout video with ExoPlayer and drives its overlay, skip or revise button and quit
 * prompt from a WorkoutVideoViewModel. The view model comes from a factory built with the host
 * activity's WorkoutVideoKitInterface and the VideoMetaData argument. Data flows one way: clicks
 * and player events call model methods, and the model's LiveData drive observers here that fade
 * views and switch playWhenReady. Progress updates go through a main-looper Handler whose delay
 * the model publishes. The host must implement the interface, newInstance must supply both
 * arguments, and the player lives until onDestroy.
 */
package com.torlano.workoutkit

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torlano.utils.DateUtils
import com.torlano.utils.googleCast.FizzupGoogleCast
import com.torlano.workoutkit.WorkoutVideoViewModel.PlaybackStage
import com.torlano.workoutkit.WorkoutVideoViewModel.PlaybackState
import com.torlano.workoutkit.interfaces.WorkoutVideoKitInterface
import com.torlano.workoutkit.models.Video
import com.torlano.workoutkit.utils.VideoMetaData
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.torlano.workoutkit.utils.LoadingButton
import android.content.res.ColorStateList
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

class WorkoutVideoFragment : Fragment() {

    /**
     * Assigned from the arguments in onViewCreated. googleCastSessionStarted and the click
     * handlers read it, so calling them before the view is created throws, because it is lateinit.
     */
    lateinit var metaData : VideoMetaData
    /**
     * Assigned in onViewCreated only when workoutVideoKitInterface is non-null. onAttach throws
     * for hosts lacking the interface, so for an attached fragment it is set before the lines that
     * follow use it.
     */
    lateinit var model : WorkoutVideoViewModel
    /**
     * Built anew in each onViewCreated and released in onDestroy. It is nullable, so every handler
     * goes through player?. and skips its work when there is no player.
     */
    var player : SimpleExoPlayer? = null
    /**
     * Null when the argument is missing. No media is then prepared, and the
     * video?.isExerciseReview checks treat it as not a review; in onBackPressed, a null video
     * leads to finishing the activity.
     */
    var video : Video? = null
    /**
     * Set to the host activity in onAttach and cleared in onDetach. It supplies the view model
     * factory, the cast button setup and reviseExercise.
     */
    private var workoutVideoKitInterface : WorkoutVideoKitInterface? = null

    companion object {
        const val SKIP_BUTTON_TIMEOUT = 3000L
        /**
         * Fade length in milliseconds for the fragment's show and hide animations.
         */
        const val FADE_DURATION = 300L

        /**
         * Bundle keys for the two Serializable arguments that newInstance writes and onViewCreated
         * reads back.
         */
        const val ARG_VIDEO = "WorkoutVideoFragment.ARG_VIDEO"
        const val ARG_META_DATA = "WorkoutVideoFragment.ARG_META_DATA"

        /**
         *  Provide an instance of this fragment, with the given parameters.
         */
        @JvmStatic
        fun newInstance(video: Video, metaData: VideoMetaData): WorkoutVideoFragment {
            // Both values travel as Serializable in the arguments Bundle, so they are still there
            // when the framework recreates the fragment.
            return WorkoutVideoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_VIDEO, video)
                    putSerializable(ARG_META_DATA, metaData)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_workout_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init player
        context?.apply {
            // onViewCreated runs again when the view is recreated for the same fragment instance,
            // so the previous player is released before a new one replaces it.
            player?.release()
            player = SimpleExoPlayer.Builder(this).build()
            val color = ContextCompat.getColor(this, R.color.white)
            // Tints the buffering spinner white through the ProgressBar extension at the end of
            // this file.
            requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).setIndeterminateTintCompat(color)
        }

        // Retrieve params
        arguments?.apply {
            // The nullable cast lets a missing video through as null, while the non-null cast of
            // metaData on the next line throws if that argument is absent.
            video = getSerializable(ARG_VIDEO) as Video?
            metaData = getSerializable(ARG_META_DATA) as VideoMetaData
        }

        // Init params and observers
        workoutVideoKitInterface?.let {
            // The provider keeps one view model per fragment, so a recreated view gets the same
            // instance and its state. The factory needs metaData, which is why the arguments are
            // read first.
            model = ViewModelProvider(this, 
                    WorkoutVideoViewModel.WorkoutVideoViewModelFactory(it, metaData))[WorkoutVideoViewModel::class.java]

            // Handle revise state
            model.isReviewButtonShown(video?.isExerciseReview ?: false)
        }

        // Init progress bar and player
        requireView().findViewById<ProgressBar>(R.id.workoutVideoProgressBar).max = model.getWorkoutDuration()
        // Playback is requested right away; the INIT branch of playbackStageObserver may turn
        // playWhenReady back off once LiveData delivers its first value.
        player?.apply {
            // Bind the player to the view.
            requireView().findViewById<PlayerView>(R.id.playerView)?.player = this

            // Prepare the player source
            video?.let { preparePlayer(this, it.dashUri) }

            // Start playback.
            playWhenReady = true
        }

        // Add update listener to player
        player?.addListener(playerListener)

        // Hide soft controls
        requireView().findViewById<PlayerView>(R.id.playerView)?.useController = false

        // The host sets up the cast button
        workoutVideoKitInterface?.setupChromecastButton(requireView().findViewById(R.id.workoutVideoCastButton))

        // On save icon pressed
        requireView().findViewById<LoadingButton>(R.id.saveBtn)?.setOnClickListener { model.saveButtonClicked() }

        // On skip or revise button pressed
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).setOnClickListener {
            // tag is true only after displayReviewButton has marked the button. Null (never
            // marked) and false both send the tap to skipButtonClicked.
            if(it.tag == true) {
                workoutVideoKitInterface?.reviseExercise()
            } else model.skipButtonClicked()
        }
        // A tap on the video surface hands the current position in milliseconds to the model;
        // displayOverlay and hideOverlay block these taps while they fade.
        requireView().findViewById<PlayerView>(R.id.playerView)?.videoSurfaceView?.setOnClickListener { player?.let { model.videoTouched(it.currentPosition) } }

        // Every observer is tied to viewLifecycleOwner, so it stops with the view, and a recreated
        // view registers fresh ones without duplicates.
        model.playbackStage.observe(viewLifecycleOwner, playbackStageObserver)
        model.durationLabelAlpha.observe(viewLifecycleOwner, Observer { alpha ->
            requireView().findViewById<TextView>(R.id.workoutVideoDurationLabel).animate().alpha(alpha).setDuration(
                FADE_DURATION
            )
        })
        model.titleLabelAlpha.observe(viewLifecycleOwner, Observer { alpha ->
            requireView().findViewById<TextView>(R.id.workoutVideoTitleLabel).animate().alpha(alpha).setDuration(
                FADE_DURATION
            )
        })
        // Overlay and quit prompt flags go to the display and hide helpers further down.
        model.isOverlayShown.observe(viewLifecycleOwner, overlayObserver)
        model.isPromptShown.observe(viewLifecycleOwner, promptObserver)
        // Carries the delay for the next progress update; handlerCallbackObserver turns it into a
        // posted or removed Runnable.
        model.setHandlerCallback.observe(viewLifecycleOwner, handlerCallbackObserver)
        model.progressBarAlpha.observe(viewLifecycleOwner, Observer { alpha -> requireView().findViewById<ProgressBar>(R.id.workoutVideoProgressBar)?.animate()?.alpha(alpha)?.setDuration(300) })
        model.progressBarProgress.observe(viewLifecycleOwner, Observer { progress -> requireView().findViewById<ProgressBar>(R.id.workoutVideoProgressBar)?.progress = progress })
        model.isSkipButtonShown.observe(viewLifecycleOwner, skipButtonObserver)
        model.isReviewButtonShown.observe(viewLifecycleOwner, reviewButtonObserver)
        model.currentDurationLabel.observe(viewLifecycleOwner, Observer {label -> requireView().findViewById<TextView>(R.id.workoutVideoCurrentDurationLabel).text = label })
        model.currentExerciseLabel.observe(viewLifecycleOwner, Observer { label -> requireView().findViewById<TextView>(R.id.workoutVideoExerciseLabel).text = label })
        // Seeks the player whenever the model publishes a new target position.
        model.seekPosition.observe(viewLifecycleOwner, Observer { position -> player?.seekTo(position) })
        // Visibility switches at once, so the alpha fade shows only when appearing; on hide the
        // text disappears immediately.
        model.doneTxtVisibility.observe(viewLifecycleOwner, Observer { show -> requireView().findViewById<TextView>(R.id.doneTxt)?.apply{
            visibility = if (show) View.VISIBLE else View.GONE
            animate()?.alpha(if (show) 1.0f else 0.0f)?.setDuration(FADE_DURATION)
        } })
        model.saveBtnVisibility.observe(viewLifecycleOwner, Observer { show -> requireView().findViewById<LoadingButton>(R.id.saveBtn)?.apply{
            visibility = if (show) View.VISIBLE else View.GONE
            animate()?.alpha(if (show) 1.0f else 0.0f)?.setDuration(FADE_DURATION)
        } })
        // Forwards the model's loading flag to the save button.
        model.isSaveButtonLoading.observe(viewLifecycleOwner, Observer { isLoading -> requireView().findViewById<LoadingButton>(R.id.saveBtn)?.setLoading(isLoading) })
        model.playbackState.observe(viewLifecycleOwner, playbackStateObserver)
        // Both observers receive this fragment and look their views up on every change, so they
        // keep working after the view is recreated.
        model.isCoverShown.observe(viewLifecycleOwner, CoverShownObserver(this))
        model.displayNavigationControls.observe(viewLifecycleOwner, NavigationControlsObserver(this))

        /*** Navigation control View ***/
        requireView().findViewById<View>(R.id.workoutVideoBackwardButton).setOnClickListener { player?.let { model.backwardsButtonClicked(it) } }
        // The backward and forward handlers pass the player object itself to the model, not just a
        // position.
        requireView().findViewById<View>(R.id.workoutVideoForwardButton).setOnClickListener { player?.let { model.forwardsButtonClicked(it) } }

        // Uses the label from metaData when it is non-empty. Otherwise it formats
        // model.totalDuration, and if that is 0 the label gets null text. Example: durationLabel
        // null and totalDuration 0 give an empty label.
        requireView().findViewById<TextView>(R.id.workoutVideoDurationLabel).text = if(metaData.durationLabel.isNullOrEmpty()) {
            if(model.totalDuration != 0) DateUtils.getTimerFromMillisHour(requireContext(), model.totalDuration, false) else null
        } else metaData.durationLabel

        requireView().findViewById<TextView>(R.id.workoutVideoTitleLabel).text = model.titleLabel
        // Play goes through the model; pause also sends the position where playback stopped.
        requireView().findViewById<View>(R.id.workoutVideoPlayButton)?.setOnClickListener { model.play() }
        requireView().findViewById<View>(R.id.workoutVideoPauseButton)?.setOnClickListener { player?.let { model.pause(it.currentPosition) } }
        // The quit button follows the same rule as back: it prompts once playback has moved, and
        // otherwise finishes.
        requireView().findViewById<View>(R.id.workoutVideoQuitButton)?.setOnClickListener { onBackPressed() }

        // Quit prompt buttons
        requireView().findViewById<View>(R.id.workoutVideoContinueBtn).setOnClickListener { model.hideQuitPrompt() }
        // Confirming quit finishes the host activity directly, without going through the model.
        requireView().findViewById<View>(R.id.workoutVideoQuitBtn).setOnClickListener { activity?.finish() }

        // Set colors if specified
        metaData.textPrimaryColor?.let { int -> requireView().findViewById<TextView>(R.id.doneTxt).setTextColor(int) }
        // Colors apply only when metaData carries them; otherwise the layout's own colors stay.
        metaData.backgroundColor?.let { int -> requireView().findViewById<View>(R.id.workoutVideoRoot).setBackgroundColor(int) }

        context?.also {
            // Loads the cover returned by model.getCover() into the cover image.
            // DiskCacheStrategy.ALL keeps both the source and the transformed result in the disk
            // cache.
            Glide.with(it)
                    .load(model.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(requireView().findViewById<ImageView>(R.id.workoutVideoCoverImage))
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause: the cast helper listens again and picks up a session already running.
        FizzupGoogleCast.getInstance().onResume(requireContext(), requireActivity().intent)
    }

    // Observers

    private val overlayObserver = Observer<Boolean> { shown -> if (shown) displayOverlay() else hideOverlay() }
    private val promptObserver = Observer<Boolean> { shown -> if (shown) displayWorkoutVideoQuitPrompt() else hideWorkoutVideoQuitPrompt() }
    /**
     * The Long is a delay in milliseconds. A non-zero value posts one updateProgressAction after
     * that delay, and 0 removes any pending one. Non-zero values do not cancel earlier posts, so
     * two in a row queue two runs.
     */
    private val handlerCallbackObserver = Observer<Long> {
        if (it != 0L) handler.postDelayed(updateProgressAction, it)
        else handler.removeCallbacks(updateProgressAction)
    }
    /**
     * Skip and review share one button group. A false here hides the group only when the review
     * flag is explicitly false, so null or true leaves it alone.
     */
    private val skipButtonObserver = Observer<Boolean> {
        if (it) displaySkipButton()
        else {
            if(model.isReviewButtonShown.value == false)
                hideSkipButton()
        }
    }
    private val reviewButtonObserver = Observer<Boolean> {
        if (it) displayReviewButton()
        else hideReviewButton()
    }
    /**
     * At INIT a review video starts at once through model.play(); any other video is held paused
     * with the play button ready. Every later stage requests playback.
     */
    private val playbackStageObserver = Observer<PlaybackStage> {
        when(it) {
            PlaybackStage.INIT -> {
                if(video?.isExerciseReview == true) {
                    model.play()
                } else {
                    player?.playWhenReady = false
                    displayPauseOverlay()
                }
            }
            else -> player?.playWhenReady = true
        }
    }
    /**
     * PLAYING resumes the player, PAUSED stops it and shows the play button, and BUFFERING stops
     * it and shows the spinner. Any other state changes nothing.
     */
    private val playbackStateObserver = Observer<PlaybackState> {
        when(it) {
            WorkoutVideoViewModel.PlaybackState.PLAYING -> player?.apply{ playWhenReady = true }
            WorkoutVideoViewModel.PlaybackState.PAUSED -> {
                player?.apply{ playWhenReady = false }
                displayPauseOverlay()
            }
            WorkoutVideoViewModel.PlaybackState.BUFFERING -> {
                player?.apply{ playWhenReady = false }
                displayBufferingOverlay()
            }
            else -> {}
        }
    }
    private val isPlayingObserver = Observer<Boolean> { isPlaying ->
        if (isPlaying) player?.playWhenReady = true
        else {
            player?.playWhenReady = false
            displayPauseOverlay()
        }
    }

    // Player listener

    private val playerListener  = object : Player.EventListener {
        // Each ExoPlayer state change reports the position and the player's state int to the
        // model. ?: Unit gives the expression body its Unit value when there is no player.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) =
            player?.let { model.updateProgressBar(it.currentPosition, playbackState) } ?: Unit
        // The model reacts first, then the listener's default implementation runs.
        override fun onPlayerError(error: ExoPlaybackException) {
            model.handlePlayerError(error)
            super.onPlayerError(error)
        }
    }

    // Handler Runnable

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper after handlerCallbackObserver posts it, and reads the player only if
     * one still exists.
     */
    private val updateProgressAction = Runnable {
        player?.run { model.updateProgressBar(currentPosition, playbackState) }
    }

    // Utils function for displaying overlay

    private fun displayOverlay() {
        // Disable click on the video first
        requireView().findViewById<PlayerView>(R.id.playerView)?.videoSurfaceView?.isClickable = false

        // Display overlay
        requireView().findViewById<View>(R.id.workoutVideoOverlayBackground).apply { visibility = View.VISIBLE }
        // These views become visible with their current alpha and are faded to 1 further down.
        requireView().findViewById<TextView>(R.id.workoutVideoCurrentDurationLabel).apply { visibility = View.VISIBLE }
        requireView().findViewById<View>(R.id.workoutVideoQuitButton).apply { visibility = View.VISIBLE }
        requireView().findViewById<TextView>(R.id.workoutVideoExerciseLabel).apply { visibility = View.VISIBLE }

        // Display gone buttons
        when {
            // Only the first matching branch runs. After hideOverlay during playback the pause
            // button is INVISIBLE, so it comes back. When paused, the play button is VISIBLE and
            // fades in. While buffering, the spinner fades in.
            requireView().findViewById<View>(R.id.workoutVideoPauseButton).visibility == View.INVISIBLE -> {
                requireView().findViewById<View>(R.id.workoutVideoPauseButton).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.workoutVideoPauseButton).animate().alpha(1.0f).setDuration(FADE_DURATION)
            }
            requireView().findViewById<View>(R.id.workoutVideoPlayButton).visibility == View.VISIBLE -> requireView().findViewById<View>(R.id.workoutVideoPlayButton).animate().alpha(1.0f).setDuration(FADE_DURATION)
            requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).visibility == View.VISIBLE -> requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).animate().alpha(1.0f).setDuration(
                FADE_DURATION
            )
        }

        // Animate overlay with callbacks
        requireView().findViewById<View>(R.id.workoutVideoOverlayBackground).animate().alpha(1.0f).setDuration(FADE_DURATION).withEndAction { view?.findViewById<PlayerView>(R.id.playerView)?.videoSurfaceView?.isClickable = true }
        requireView().findViewById<TextView>(R.id.workoutVideoCurrentDurationLabel).animate().alpha(1.0f).setDuration(FADE_DURATION)
        requireView().findViewById<View>(R.id.workoutVideoQuitButton).animate().alpha(1.0f).setDuration(FADE_DURATION)
        requireView().findViewById<TextView>(R.id.workoutVideoExerciseLabel).animate().alpha(1.0f).setDuration(FADE_DURATION)
    }

    /**
     * Fades every overlay view to 0 and changes visibility only when the background fade ends, so
     * the views stay laid out during the animation.
     */
    private fun hideOverlay() {
        // Disable click on the video first
        requireView().findViewById<PlayerView>(R.id.playerView)?.videoSurfaceView?.isClickable = false

        // Animate overlay
        requireView().findViewById<View>(R.id.workoutVideoPlayButton).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<View>(R.id.workoutVideoPauseButton).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<TextView>(R.id.workoutVideoCurrentDurationLabel).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<View>(R.id.workoutVideoQuitButton).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<TextView>(R.id.workoutVideoExerciseLabel).animate().alpha(0.0f).setDuration(FADE_DURATION)

        // Animate overlay background with callbacks
        requireView().findViewById<View>(R.id.workoutVideoOverlayBackground).animate().alpha(0.0f).setDuration(FADE_DURATION).withEndAction {
            // The end action fires 300 ms later. If the view is gone by then, requireView() would
            // throw, so the action stops here.
            if (view == null) return@withEndAction
            requireView().findViewById<PlayerView>(R.id.playerView)?.videoSurfaceView?.isClickable = true
            requireView().findViewById<View>(R.id.workoutVideoOverlayBackground).visibility = View.INVISIBLE
            // Play and spinner become GONE; displayPauseOverlay or displayBufferingOverlay makes
            // one of them visible again.
            requireView().findViewById<View>(R.id.workoutVideoPlayButton).visibility = View.GONE
            // Pause is left INVISIBLE, not GONE, which is the state displayOverlay checks before
            // bringing it back.
            requireView().findViewById<View>(R.id.workoutVideoPauseButton).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.workoutVideoCurrentDurationLabel).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.workoutVideoQuitButton).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.workoutVideoExerciseLabel).visibility = View.INVISIBLE
        }
    }

    /**
     * Switches visibility only, not alpha. After hideOverlay the play button has alpha 0, so it
     * stays unseen until displayOverlay fades it in.
     */
    private fun displayPauseOverlay() {
        requireView().findViewById<View>(R.id.workoutVideoPauseButton).visibility = View.GONE
        requireView().findViewById<View>(R.id.workoutVideoPlayButton).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).visibility = View.GONE
    }

    /**
     * Shows only the spinner, with the same alpha rule as displayPauseOverlay.
     */
    private fun displayBufferingOverlay() {
        requireView().findViewById<View>(R.id.workoutVideoPlayButton).visibility = View.GONE
        requireView().findViewById<View>(R.id.workoutVideoPauseButton).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.workoutVideoBuffer).visibility = View.VISIBLE
    }

    /**
     * Listen to system UI visibility changes of the activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The decor view keeps this listener, so every later system UI visibility change reapplies
        // fullscreen.
        activity?.apply { window.decorView.setOnSystemUiVisibilityChangeListener(FullscreenSystemUiVisibilityChangeListener(this)) }
    }

    /**
     * Sets the current group's skip label from the model, makes the shared button tappable and
     * fades the background, icon and label to 1.
     */
    private fun displaySkipButton() {
        requireView().findViewById<TextView>(R.id.workoutVideoButtonLabel).text = model.getCurrentGroupSkipLabel()
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).isClickable = true
        requireView().findViewById<View>(R.id.workoutVideoButtonGroup).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).animate().alpha(1.0f).setDuration(FADE_DURATION)
        requireView().findViewById<View>(R.id.workoutVideoButtonIcon).animate().alpha(1.0f).setDuration(FADE_DURATION)
        requireView().findViewById<TextView>(R.id.workoutVideoButtonLabel).animate().alpha(1.0f).setDuration(FADE_DURATION)
    }

    private fun hideSkipButton() {
        // Clicks stop at once while the fade runs. The group turns INVISIBLE only after the
        // label's fade ends, and view? skips that step if the view is gone.
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).isClickable = false
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<View>(R.id.workoutVideoButtonIcon).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<TextView>(R.id.workoutVideoButtonLabel).animate().alpha(0.0f).setDuration(FADE_DURATION).withEndAction {
            view?.findViewById<View>(R.id.workoutVideoButtonGroup)?.visibility = View.INVISIBLE
        }
    }

    private fun displayReviewButton() {
        // Reuses the skip button's views, with the revise text and no icon.
        requireView().findViewById<TextView>(R.id.workoutVideoButtonLabel).text = getString(R.string.wk_exercise_revise)
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).isClickable = true
        requireView().findViewById<View>(R.id.workoutVideoButtonGroup).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).animate().alpha(1.0f).setDuration(FADE_DURATION)
        // Marks the shared button as being in review mode for the click handler; hideReviewButton
        // clears the tag.
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).tag = true
        requireView().findViewById<View>(R.id.workoutVideoButtonIcon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.workoutVideoButtonLabel).animate().alpha(1.0f).setDuration(FADE_DURATION)
    }

    private fun hideReviewButton() {
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).isClickable = false
        // Clearing the tag sends later taps on the shared button to skipButtonClicked.
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).tag = false
        requireView().findViewById<View>(R.id.workoutVideoButtonBackground).animate().alpha(0.0f).setDuration(FADE_DURATION)
        requireView().findViewById<View>(R.id.workoutVideoButtonIcon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.workoutVideoButtonLabel).animate().alpha(0.0f).setDuration(
            FADE_DURATION
        ).withEndAction {
            view?.findViewById<View>(R.id.workoutVideoButtonGroup)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Chooses the source by the URI's last path segment: a segment ending in m3u8 gets HLS, and
     * anything else gets progressive. A query string is not part of that segment, so a path ending
     * in list.m3u8 followed by ?x=1 is still HLS. Nothing is prepared without a context.
     */
    fun preparePlayer(player: SimpleExoPlayer, uri: Uri) {
        context?.apply {
            val dataSourceFactory = DefaultHttpDataSourceFactory(Util.getUserAgent(this, "SampleFit"))
            val source: MediaSource = if (uri.lastPathSegment?.endsWith("m3u8") == true) {
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            } else {
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            }

            // Hands the source to the player; it plays once playWhenReady is true.
            player.prepare(source)
        }
    }

    fun googleCastSessionStarted() {
        // Sends the metaData title, subtitle and poster, the stream URI and the local playback
        // position to the cast helper; does nothing without a video.
        video?.let { video ->
            FizzupGoogleCast.getInstance().loadRemoteMedia(
                metaData.title,
                metaData.subtitle,
                metaData.posterUrl,
                video.dashUri,
                player?.currentPosition
            )
        }
    }

    fun onBackPressed() {
        // Display prompt if progress is already started
        player?.let {
            // Prompts only when playback has moved past 0 and the video is known not to be a
            // review. At position 0, for a review, or with no video or no player, the activity
            // finishes. Example: position 12000 on a normal video toggles the prompt.
            if (it.currentPosition > 0 && video?.isExerciseReview == false) model.toggleQuitPromptDisplay()
            else activity?.finish()
        } ?: activity?.finish()
    }

    private fun displayWorkoutVideoQuitPrompt() {
        player?.let {
            // The count is passed twice, once to choose the plural form and once to fill the
            // placeholder.
            val timeInMinute = model.timeInMinute(it.currentPosition)
            requireView().findViewById<TextView>(R.id.minutesLeftLabel).text = resources.getQuantityString(R.plurals.wk_remaining_minutes_plural, timeInMinute, timeInMinute)
        }

        requireView().findViewById<View>(R.id.workoutVideoQuitPrompt).visibility = View.VISIBLE
        // Also tells the cast helper that the prompt is open, with its title and message;
        // hideWorkoutVideoQuitPrompt sends false.
        FizzupGoogleCast.getInstance().sendPromptData(true, getString(R.string.wk_dialog_title_quit_workout), "Veuillez répondre sur votre téléphone...")
    }

    private fun hideWorkoutVideoQuitPrompt() {
        requireView().findViewById<View>(R.id.workoutVideoQuitPrompt).visibility = View.GONE
        FizzupGoogleCast.getInstance().sendPromptData(false)
    }

    /*** Lifecycle ***/

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host that does not implement WorkoutVideoKitInterface fails with a RuntimeException
        // at attach time, before any view code runs.
        if (context is WorkoutVideoKitInterface) {
            workoutVideoKitInterface = context
        } else {
            throw RuntimeException("$context must implement WorkoutVideoKitInterface")
        }
    }

    override fun onPause() {
        super.onPause()
        // Counterpart of the cast helper call in onResume.
        FizzupGoogleCast.getInstance().onPause()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so that a detached fragment keeps no reference to the activity.
        workoutVideoKitInterface = null
    }

    override fun onDestroy() {
        // The player outlives view destruction and is released here; onViewCreated releases it
        // before building a new one each time the view is created.
        player?.release()
        super.onDestroy()
    }
}

fun ProgressBar.setIndeterminateTintCompat(@ColorInt color: Int) {
    // Below API 21 there is no indeterminateTintList, so the drawable is wrapped and tinted
    // through DrawableCompat.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        DrawableCompat.wrap(indeterminateDrawable).apply {
            DrawableCompat.setTint(this, color)
            // Assigning the wrapper puts the tinted drawable on the bar instead of leaving it
            // detached.
            indeterminateDrawable = this
        }
    } else {
        // From API 21 up, the bar is tinted directly with a single-color list.
        indeterminateTintList = ColorStateList.valueOf(color)
    }
}
