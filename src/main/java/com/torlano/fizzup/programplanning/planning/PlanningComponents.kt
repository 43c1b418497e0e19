/*
 * Stateless building blocks for the planning screen: a toolbar, a header and a week block. None of
 * them reads a view model. Data arrives as parameters and every tap goes back through a lambda, so
 * the caller owns all state. HeaderHeight and ToolbarHeight fix the sizes the screen scrolls
 * against.
 */
package com.torlano.fizzup.programplanning.planning

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Compose pieces of the program planning screen (ProgramPlanningActivity).

val HeaderHeight = 240.dp
val ToolbarHeight = 56.dp

/** The bar shown over the list once the header has scrolled away. */
@Composable
fun ProgramPlanningToolbar(modifier: Modifier, isVisible: Boolean, programName: String, onClick: () -> Unit) {
    // When hidden, the toolbar emits nothing at all, so it takes up no space.
    if (!isVisible) return
    Row(modifier.fillMaxWidth().height(ToolbarHeight).background(Color.White), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onClick) { Text("←") }
        Text(programName, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun ProgramPlanningHeader(poster: String, programName: String, onStartClick: () -> Unit, onCloseClick: () -> Unit) {
    // The fixed-height column stacks close, name and start at its bottom edge.
    Column(Modifier.fillMaxWidth().height(HeaderHeight).padding(16.dp), verticalArrangement = Arrangement.Bottom) {
        TextButton(onClick = onCloseClick) { Text("✕") }
        Text(programName, style = MaterialTheme.typography.headlineMedium)
        TextButton(onClick = onStartClick) { Text("»") }
    }
}

/** A week: its days, each opening the workout and with a favourite star (play programs show no detail). */
@Composable
fun ProgramPlanningWeek(planName: String, dayTrainings: List<DayTraining>, isPlay: Boolean,
                        onWorkoutClick: (Int, String) -> Unit, onFavoriteClick: (Int, Boolean) -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(planName, style = MaterialTheme.typography.titleMedium)
        // Each day is one row. For play programs the row is not clickable, but its favourite star
        // still works.
        dayTrainings.forEach { day ->
            Row(Modifier.fillMaxWidth().clickable(enabled = !isPlay) { onWorkoutClick(day.workoutId, day.date) }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // A finished day gets a check mark appended to its title.
                Text(day.title + if (day.done) " ✓" else "", Modifier.weight(1f))
                Text(day.duration)
                // The star sends the inverse of the current flag. It only redraws when the parent
                // passes new dayTrainings back in.
                TextButton(onClick = { onFavoriteClick(day.workoutId, !day.isFavorite) }) { Text(if (day.isFavorite) "★" else "☆") }
            }
        }
    }
}
