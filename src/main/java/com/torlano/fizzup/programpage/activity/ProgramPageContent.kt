/*
 * Renders a Success state as one lazy list: a header item, an action item, one item per week, then
 * a trailing spacer. It never touches the view model. Every tap leaves through a callback
 * parameter, so the host decides what starting, enrolling, favourites, sharing, workouts and
 * closing actually do. The favourite controls read the isFavorite State, so they recompose when
 * that value changes.
 */
package com.torlano.fizzup.programpage.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlano.fizzup.R
import com.torlano.fizzup.programpage.cloud.ProgramHeaderHeight
import com.torlano.fizzup.programpage.cloud.ProgramPageViewModel

/**
 * The program page's body: title, the start button (program, or its next workout once followed),
 * favourite and share, then the weeks of its planning; a day opens the workout's detail.
 */
@Composable
fun ProgramPageContent(
    state: ProgramPageViewModel.ProgramPageState.Success,
    scrollState: LazyListState,
    isFavorite: State<Boolean?>,
    isInterProgram: Boolean,
    onClose: () -> Unit,
    onEnroll: (Int) -> Unit,
    onDetails: (Int) -> Unit,
    onFavorite: (Int, Boolean) -> Unit,
    onWorkout: (Int, String) -> Unit,
    onShare: () -> Unit,
    onStartWorkout: (() -> Unit) -> Unit,
    onToggleFavorite: () -> Unit
) {
    val program = state.program
    LazyColumn(state = scrollState) {
        item {
            // Arrangement.Bottom pins the title block to the bottom of a box exactly
            // ProgramHeaderHeight tall.
            Column(Modifier.fillMaxWidth().height(ProgramHeaderHeight).padding(16.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Bottom) {
                // A null title or subtitle still takes a Text, shown empty, rather than being left
                // out.
                Text(program.info.title ?: "", style = MaterialTheme.typography.headlineMedium)
                Text(program.info.subtitle ?: "")
                // The section line appears only when mainSection is non-null, and tapping it hands
                // the program id to onDetails.
                program.mainSection?.let { Text(it.name, Modifier.clickable { onDetails(program.info.id) }) }
            }
        }
        item {
            Column(Modifier.padding(16.dp)) {
                // The view model sets duration to 0 unless the member follows the program and the
                // next undone day's duration holds digits; "25 min" gives 25 and shows Begin.
                // onStartWorkout gets a no-op completion.
                if (state.duration > 0) Button(onClick = { onStartWorkout {} }) { Text(stringResource(R.string.common_begin)) }
                else Button(onClick = { onEnroll(program.info.id) }) { Text(stringResource(R.string.pp_header_cta_start_program)) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null favourite value counts as unchecked. The Checkbox reports the
                    // requested value, while the star button below only asks for a toggle.
                    Checkbox(checked = isFavorite.value == true, onCheckedChange = { onFavorite(program.info.id, it) })
                    TextButton(onClick = onToggleFavorite) { Text(if (isFavorite.value == true) "★" else "☆") }
                    TextButton(onClick = onShare) { Text(stringResource(R.string.common_share)) }
                    // The close button appears only when isInterProgram is true.
                    if (isInterProgram) TextButton(onClick = onClose) { Text("✕") }
                }
            }
        }
        // Each week is one lazy item, and its days are laid out together inside it.
        items(program.weeks) { week ->
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(week.title, style = MaterialTheme.typography.titleMedium)
                // For a program the member does not follow, the repository builds days with id 0
                // and an empty date, so those are what onWorkout receives.
                week.days.forEach { day ->
                    Row(Modifier.fillMaxWidth().clickable { onWorkout(day.id, day.date) }.padding(vertical = 8.dp)) {
                        Text(day.title, Modifier.weight(1f))
                        Text(day.duration)
                        if (day.done) Text(" ✓")
                    }
                }
            }
        }
        item { Spacer(Modifier.height(50.dp)) }
    }
}
