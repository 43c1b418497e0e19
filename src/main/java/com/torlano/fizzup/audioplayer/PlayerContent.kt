/*
 * Draws the audio player's controls in its playing and paused states, which share ProgressRow for
 * the slider and times. Each control first updates AudioPlayerViewModel, and pause, resume and the
 * track switch then call the host's callback.
 */
package com.torlano.fizzup.audioplayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * These strings are also the view model's selectedTrack values, so the switch shows on only when
 * selectedTrack equals MUSIC_TRACK; null or COACH_TRACK show it off.
 */
const val MUSIC_TRACK = "Musique active"
const val COACH_TRACK = "Coach"

/** Controls while playing: position slider, times and the pause button. */
@Composable
fun PlayingContent(viewModel: AudioPlayerViewModel, progress: Float, positionText: String, durationText: String, onPause: () -> Unit) {
    ProgressRow(viewModel, progress, positionText, durationText)
    // showPaused leaves a SAVING state untouched, so pausing cannot undo a quit already in
    // progress.
    IconButton(onClick = { viewModel.showPaused(); onPause() }, modifier = Modifier.padding(bottom = 40.dp).size(72.dp)) {
        Icon(painterResource(android.R.drawable.ic_media_pause), contentDescription = "Pause", tint = Color.White)
    }
}

/**
 * Controls while paused: the same slider, the play button and, when the session can be saved, the
 * music / coach track switch and a button that ends the session with its progress saved.
 */
@Composable
fun PausedContent(
    viewModel: AudioPlayerViewModel, selectedTrack: String?, progress: Float, positionText: String, durationText: String,
    savingEnabled: Boolean, onMusicToggled: (Boolean) -> Unit, onResume: () -> Unit
) {
    ProgressRow(viewModel, progress, positionText, durationText)
    if (savingEnabled) {
        Row(Modifier.padding(horizontal = 24.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(MUSIC_TRACK, color = Color.White, fontSize = 16.sp)
            // selectTrack first re-seeks to the remembered position, so the new track resumes
            // where the old one stopped.
            Switch(checked = selectedTrack == MUSIC_TRACK, onCheckedChange = {
                viewModel.selectTrack(if (it) MUSIC_TRACK else COACH_TRACK)
                onMusicToggled(it)
            })
        }
    }
    IconButton(onClick = { viewModel.showPlaying(); onResume() }, modifier = Modifier.size(72.dp)) {
        Icon(painterResource(android.R.drawable.ic_media_play), contentDescription = "Play", tint = Color.White)
    }
    if (savingEnabled) {
        // quit sets SAVING; the fragment observing playbackState then saves the progress or ends
        // the session.
        TextButton(onClick = { viewModel.quit() }, modifier = Modifier.padding(bottom = 24.dp)) {
            Text("Terminer la séance", color = Color.White, fontSize = 16.sp)
        }
    }
}

@Composable
private fun ProgressRow(viewModel: AudioPlayerViewModel, progress: Float, positionText: String, durationText: String) {
    Column(Modifier.padding(horizontal = 24.dp).fillMaxWidth()) {
        // The slider works in fractions from 0 to 1, and seekTo multiplies by the last known
        // duration: 0.5 of 240000 ms seeks to 120000 ms, and it seeks to 0 while no duration is
        // known.
        Slider(value = progress, onValueChange = { viewModel.seekTo(it) })
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(positionText, color = Color.White, fontSize = 14.sp)
            Text(durationText, color = Color.White, fontSize = 14.sp)
        }
    }
}
