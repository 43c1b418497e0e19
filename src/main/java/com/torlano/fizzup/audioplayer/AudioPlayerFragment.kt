/*
 * Hosts a Compose audio player screen inside a fragment and drives playback through a Media3
 * MediaController bound to PlaybackService. The host activity must implement AudioPlayerListener,
 * which supplies the session info and receives either a saved position or an end-of-session call.
 * The view model's playbackState is observed twice: the fragment turns PLAYING, PAUSED and SAVING
 * into play, pause or stop-and-report calls on the controller, and the screen reads the same state
 * to choose its layout. onStart builds or reuses the controller and loads a media item chosen
 * between local files and a stream URL. onDestroyView releases the player and sets needsReload, so
 * the next onStart connects again.
 */
package com.torlano.fizzup.audioplayer

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.torlano.fizzup.R
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage as NetworkImage
import android.widget.ProgressBar as LoadingView
import fonts.AppFonts
import kotlinx.coroutines.launch
import java.io.File

class AudioPlayerFragment : Fragment() {
    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation but not
     * the fragment itself.
     */
    internal val viewModel: AudioPlayerViewModel by viewModels()
    /**
     * Assigned in onAttach. Any read before attachment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var audioActivityInterface: AudioPlayerListener
    /**
     * The connected MediaController, seen only as a Player. It is null before the first connection
     * completes and after onDestroyView, so calls on it go through safe calls.
     */
    internal var player: Player? = null
    private var loadingView: LoadingView? = null
    /**
     * Not initialized until the first onStart, which is why onStart and onDestroy check
     * isInitialized before touching it.
     */
    private lateinit var controllerFuture: ListenableFuture<MediaController>

    /**
     * stopPlayback compares this value with the player position in milliseconds. While it stays 0,
     * any position above zero counts as past halfway.
     */
    internal var duration: Int = 0
    /**
     * True at creation and after each onDestroyView. The controller listener clears it once the
     * item has been found or loaded.
     */
    private var needsReload: Boolean = true
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread. stopPlayback removes
     * progressUpdater from it.
     */
    internal val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AudioPlayerListener) {
            audioActivityInterface = context
        } else {
            // Fails fast when the hosting activity does not implement AudioPlayerListener, before
            // any sessionInfo read can fail later.
            throw RuntimeException("$context must implement AudioActivityInterface")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        loadingView = LoadingView(requireContext())

        // With decor fitting off, content draws behind the system bars. The screen's column adds
        // systemBarsPadding to keep its text clear of them.
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        val rootView = androidx.compose.ui.platform.ComposeView(requireContext()).apply {
            setContent {
                AudioPlayerScreen(
                    viewModel = viewModel,
                    sessionInfo = audioActivityInterface.sessionInfo,
                    onQuitTapped = { showQuitDialog() }
                )
            }
        }

        // Observing with viewLifecycleOwner stops these commands after onDestroyView, when the
        // player has already been released and nulled. A null state only pauses.
        viewModel.playbackState.observe(viewLifecycleOwner) { state ->
            when (state) {
                PlaybackState.PLAYING -> player?.play()
                PlaybackState.PAUSED -> player?.pause()
                PlaybackState.SAVING -> {
                    player?.pause()
                    stopPlayback()
                }

                null -> player?.pause()
            }
        }

        return rootView
    }

    // Saves the progress once more than half of the duration has been played, otherwise ends the session
    private fun stopPlayback() {
        // The Long position is compared as a Float with half the duration. With duration 600000, a
        // position of 300000 is not greater than 300000, so the session ends. A position of 300001
        // is reported as saved progress.
        if (player != null && player!!.currentPosition > 0 && player!!.currentPosition > duration * 0.5f) {
            // The position is truncated to an Int of milliseconds before it reaches the host.
            audioActivityInterface.onProgressSaved(player?.currentPosition?.toInt() ?: 0)
        } else {
            audioActivityInterface.onSessionEnded()
        }

        // Both branches stop the player and cancel the pending progressUpdater callback, but only
        // after the host has been told the outcome.
        player?.stop()
        handler.removeCallbacks(progressUpdater)
    }

    /**
     * A Runnable built with this fragment. The same instance must be used when removing it from
     * handler, so it is held in a field.
     */
    internal val progressUpdater = ProgressUpdater(this)

    override fun onDestroy() {
        super.onDestroy()

        // The isInitialized guard covers a fragment that was destroyed without ever reaching
        // onStart.
        if (this::controllerFuture.isInitialized) MediaController.releaseFuture(controllerFuture)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The player is released when the view goes away, but controllerFuture still holds the
        // completed controller. onStart builds a new controller on the next start.
        player?.stop()
        player?.release()
        player = null
        needsReload = true
    }

    override fun onStart() { super.onStart()
        // Reuses the existing controller unless its future has been cancelled or its controller released
        if (this::controllerFuture.isInitialized && !controllerFuture.isCancelled &&
            !(controllerFuture.isDone && !controllerFuture.get().isConnected)) {
            // A future still connecting hands its controller to the listener added when it was
            // built. A complete one is read here: get() returns at once and does not block the
            // main thread. The UI is refreshed directly because the listener below is not added
            // again.
            if (controllerFuture.isDone) {
                // This is the same controller that was connected before. updatePlaybackUi pushes
                // its current play state and progress into the view model so the recreated screen
                // matches it.
                player = controllerFuture.get()
                updatePlaybackUi()
            }
        } else {
            // The SessionToken names PlaybackService. buildAsync connects in the background, and
            // the listener below runs once connection completes.
            controllerFuture = MediaController.Builder(
                requireContext(),
                SessionToken(requireContext(), ComponentName(requireContext(), PlaybackService::class.java))
            ).buildAsync()

            // With directExecutor, the listener runs on whatever thread completes the future.
            controllerFuture.addListener({
                // get() does not block here because the listener runs only after completion. If
                // the connection failed, get() throws ExecutionException.
                player = controllerFuture.get()

                val sessionInfo = audioActivityInterface.sessionInfo

                // needsReload is true only until the first connection of each controller finishes,
                // so the listener is added once per controller. If the controller already holds an
                // item, that item restarts from zero.
                if (needsReload) {
                    // PlayerEventListener receives this fragment and the sessionInfo read just
                    // above, so it sees the session as it was at connection time.
                    player?.addListener(PlayerEventListener(this, sessionInfo))

                    if (player?.mediaItemCount != 0) {
                        player?.stop()
                        player?.seekTo(0)
                        player?.prepare()
                        player?.play()
                    }
                }

                // The controller already holds this session's item
                if (player?.mediaItemCount != 0 && sessionInfo.title == player?.mediaMetadata?.title) {
                    // Matching titles mean the service is already playing this session. The item
                    // is left in place instead of replacing it with a fresh one from
                    // getPlaybackSource.
                    needsReload = false
                    return@addListener
                }

                // Any other item the controller held is replaced. playWhenReady starts playback as
                // soon as prepare finishes.
                player?.setMediaItem(getPlaybackSource())

                player?.prepare()
                player?.playWhenReady = true

                needsReload = false
            }, MoreExecutors.directExecutor())
        }
    }

    /**
     * Builds the item for the current sessionInfo. Its title metadata is what onStart compares to
     * decide whether the controller already holds this session.
     */
    internal fun getPlaybackSource(): MediaItem {
        val sessionInfo = audioActivityInterface.sessionInfo
        val mediaItem = MediaItem.Builder()
        // Local files are preferred over streamUrl. The separate native and coach tracks are used
        // only when both paths are non-empty and both files exist. Otherwise mixedContent is used,
        // and only if it is non-empty. If neither applies, no URI is set.
        if (isLocalFilesAvailable()) {
            val nativeContent = sessionInfo.nativeContent
            val coachContent = sessionInfo.coachContent
            // Any null or empty path, or any missing file, sends the choice to mixedContent. For
            // example, an empty nativeContent with an existing coachContent file still uses
            // mixedContent.
            if (nativeContent == null || nativeContent.isEmpty() || coachContent == null || coachContent.isEmpty() ||
                !File(nativeContent).exists() || !File(coachContent).exists()) {
                val mixedContent = sessionInfo.mixedContent
                if (mixedContent != null && mixedContent.isNotEmpty()) {
                    mediaItem.setUri(sessionInfo.mixedContent)
                }
            } else if(viewModel.selectedTrack.value == "Musique active") {
                mediaItem.setUri(sessionInfo.nativeContent)
            } else {
                mediaItem.setUri(sessionInfo.coachContent)
            }
        } else {
            // Reached whenever isLocalFilesAvailable returns false, even if one local path happens
            // to exist.
            mediaItem.setUri(sessionInfo.streamUrl)
        }

        // The artwork URI is parsed from imageUrl with no check, and the artist is a fixed string.
        val metadata = MediaMetadata.Builder()
            .setTitle(audioActivityInterface.sessionInfo.title)
            .setArtist("Coach Studio")
            .setArtworkUri(Uri.parse(audioActivityInterface.sessionInfo.imageUrl))
            .build()

        return mediaItem.setMediaMetadata(metadata).build()
    }

    /**
     * Returns false at once when both nativeContent and coachContent are non-null and empty,
     * before mixedContent is ever checked. A null path becomes the string "null" through toString
     * and is then tested as a file name.
     */
    internal fun isLocalFilesAvailable(): Boolean {
        val sessionInfo = audioActivityInterface.sessionInfo
        if(sessionInfo.nativeContent?.isEmpty() == true && sessionInfo.coachContent?.isEmpty() == true ) return false
        // Both separate tracks must exist for this check to pass. A single existing track falls
        // through to the mixedContent check.
        if(File(sessionInfo.nativeContent.toString()).exists() && File(sessionInfo.coachContent.toString()).exists()) return true
        if(File(sessionInfo.mixedContent.toString()).exists()) return true
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seek positions from the view model are Int milliseconds, widened to Long for seekTo. The
        // request is dropped while no player is connected.
        viewModel.seekPosition.observe(viewLifecycleOwner) { position -> player?.seekTo(position.toLong()) }

        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and started again in the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedTrack.collect(SelectedTrackCollector(this@AudioPlayerFragment))
        }
    }

    /**
     * Back presses and the screen's quit callback both end up here. Only the positive button calls
     * viewModel.quit(), and the negative button just dismisses the dialog.
     */
    internal fun showQuitDialog() {
        (
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.aw_go_quit_alert_title))
                .setMessage(getString(R.string.aw_go_quit_alert_message))
                .setPositiveButton(getString(R.string.common_quit)) { dialog, _ ->
                    viewModel.quit()
                }
                .setNegativeButton(R.string.common_no) { _, _ -> }
        ).show()
    }

    /**
     * Reads the live controller state into the view model, so the UI matches a controller that was
     * already playing before this view existed.
     */
    private fun updatePlaybackUi() {
        player?.let {
            if (it.isPlaying) {
                viewModel.showPlaying()
            } else {
                viewModel.showPaused()
            }

            // Player duration is negative when unknown. takeIf turns it into null, and the
            // progress max then becomes 0 rather than a negative value.
            val progressMax = it.duration.takeIf { duration -> duration > 0 }
            val progressVal = it.currentPosition
            viewModel.updateProgress(it.playbackState, progressMax?.toInt() ?: 0, progressVal.toInt())
        }
    }

    @Composable
    fun AudioPlayerScreen(viewModel: AudioPlayerViewModel, sessionInfo: SessionInfo, onQuitTapped: () -> Unit) {
        // observeAsState shows the PLAYING layout until the LiveData holds a value.
        val playbackState by viewModel.playbackState.observeAsState(PlaybackState.PLAYING)
        val progress by viewModel.progress.collectAsState()
        val positionText by viewModel.positionText.collectAsState()
        val durationText by viewModel.durationText.collectAsState()
        val selectedTrack by viewModel.selectedTrack.collectAsState()
        // Darkens the screen while playback is paused or being saved
        val backgroundColor by animateColorAsState(
            targetValue = when (playbackState) {
                // Color(0) is fully transparent, so the blue backdrop shows unchanged. 0x80000000
                // is black at about half alpha.
                PlaybackState.PLAYING -> Color(0)
                PlaybackState.PAUSED, PlaybackState.SAVING -> Color(0x80000000)
            },
            label = "Background"
        )

        // Intercepts the system back press so it opens the quit dialog instead of popping the
        // fragment.
        BackHandler { onQuitTapped() }

        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF7AABDC))) {
            Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
                Column(modifier = Modifier.systemBarsPadding().fillMaxSize()) {
                    // The title is centred while playing or saving. When paused, SpaceBetween
                    // pushes the title to the start and the fading-in quit button to the end.
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .animateContentSize(),
                        horizontalArrangement = if (playbackState == PlaybackState.PAUSED) Arrangement.SpaceBetween else Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = sessionInfo.title.ifBlank { "" },
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.titleFamily
                        )
                        AnimatedVisibility(
                            visible = playbackState == PlaybackState.PAUSED,
                            enter = fadeIn()
                        ) {
                            QuitButtonContent(onQuitTapped)(this)
                        }
                    }
                    // weight(1f) gives this column all the height below the title row. The Spacer
                    // inside it pushes the controls to the bottom, under the square artwork.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // aspectRatio(1f) makes the artwork square at full width minus the 25dp
                        // padding. Its corners are clipped after sizing.
                        NetworkImage(
                            modifier = Modifier
                                .padding(25.dp)
                                .fillMaxWidth()
                                .aspectRatio(1f)
                                .clip(RoundedCornerShape(10.dp)),
                            imageOptions = ImageOptions(),
                            imageModel = { sessionInfo.imageUrl }
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        when (playbackState) {
                            PlaybackState.PLAYING -> {
                                PlayingContent(viewModel, progress, positionText, durationText, {})
                            }

                            PlaybackState.PAUSED -> {
                                // The savingEnabled flag and the setSaving callback pass straight
                                // through to the host. This screen adds no saving logic of its
                                // own.
                                PausedContent(
                                    viewModel,
                                    selectedTrack,
                                    progress,
                                    positionText,
                                    durationText,
                                    sessionInfo.savingEnabled,
                                    { audioActivityInterface.setSaving(it) },
                                    {}
                                )
                            }

                            PlaybackState.SAVING -> {
                                // Shown while SAVING, which the fragment's observer also uses to
                                // stop playback and report progress.
                                Text(text = "Sauvegarde en cours...", color = Color.White, fontSize = 20.sp)
                                CircularProgressIndicator(
                                    modifier = Modifier.padding(top = 20.dp, bottom = 40.dp).size(50.dp),
                                    color = Color.White
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
