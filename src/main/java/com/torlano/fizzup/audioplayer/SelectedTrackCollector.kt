package com.torlano.fizzup.audioplayer

import androidx.media3.common.TrackSelectionOverride
import kotlinx.coroutines.flow.FlowCollector

/**
 * With local files, the playback source is set again, prepared and moved to the seek target.
 * Otherwise, the selected audio track is chosen among the current tracks by a track selection override.
 **/
internal class SelectedTrackCollector(private val fragment: AudioPlayerFragment) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        prepareOrSelectTrack(value)
    }

    /**
     * A null or unmatched track id changes nothing on the streaming path.
     */
    suspend fun prepareOrSelectTrack(selectedTrack: String?, ) {
        if (fragment.isLocalFilesAvailable()) {
            fragment.player?.setMediaItem(fragment.getPlaybackSource())
            fragment.player?.prepare()
            // Without a seek target, playback restarts at position 0.
            fragment.player?.seekTo((fragment.viewModel.seekPosition.value ?: 0).toLong())
        } else {
            // No player means nothing to select, so the call returns quietly.
            val player = fragment.player ?: return
            val candidates = player.currentTracks.groups
            candidates.forEach {
                // Groups are matched by the id of their first format, and that first track is the
                // one overridden.
                if (it.mediaTrackGroup.getFormat(0).id == selectedTrack) {
                    val overrides = player.trackSelectionParameters.buildUpon().setOverrideForType(
                        TrackSelectionOverride(it.mediaTrackGroup, 0)
                    ).build()
                    player.trackSelectionParameters = overrides
                }
            }
        }
    }
}
