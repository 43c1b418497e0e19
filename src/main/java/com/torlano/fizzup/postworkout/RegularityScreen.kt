/*
 * Data types and a composable for the post-workout regularity screen. RegularityHints holds three
 * series of per-day hint lists. The screen picks a series from the status style and from whether
 * the program session has a result. It takes that day's list, falling back to the workWeek series
 * when the list is empty, and picks one hint by days % 5. The streak number and the week dots
 * share an opaque colour built from the status RGB. showIllustrationState swaps the button for a
 * progress indicator.
 */
package com.torlano.fizzup.postworkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Five hints for each day of the streak (day 1 to 7); a series may leave days empty. */
data class RegularityHintSeries(
    val day1: List<String> = emptyList(), val day2: List<String> = emptyList(), val day3: List<String> = emptyList(),
    val day4: List<String> = emptyList(), val day5: List<String> = emptyList(), val day6: List<String> = emptyList(),
    val day7: List<String> = emptyList()
) {
    /**
     * Clamps the day, then indexes from zero: 0 or less reads day1, and 9 becomes 7, index 6,
     * day7.
     */
    fun forDay(day: Int) = listOf(day1, day2, day3, day4, day5, day6, day7)[(day.coerceIn(1, 7)) - 1]
}

/**
 * workWeek is both a series of its own and the fallback when goldLabel or workoutLabel has no
 * hints for a day.
 */
data class RegularityHints(val workWeek: RegularityHintSeries, val goldLabel: RegularityHintSeries, val workoutLabel: RegularityHintSeries)

/** The streak in days and how it is drawn (Gold for a golden week); color is an RGB value. */
data class RegularityStatus(val days: Int, val color: Style) {
    /**
     * rgb holds the colour bits only; the screen adds full alpha when drawing.
     */
    sealed class Style(val rgb: Int) {
        /**
         * Gold selects the goldLabel series, ahead of any program result.
         */
        class Gold(rgb: Int) : Style(rgb)
        class Standard(rgb: Int) : Style(rgb)
    }
}

data class RegularitySessionState(
    val status: RegularityStatus,
    val banner: String,
    val weekResults: List<WorkoutResult>,
    val hints: RegularityHints,
    val ctaLabel: String
)

/**
 * The rhythm screen: the streak, one dot a workout of the week, the day's hint and the button to go
 * on. While showIllustrationState is set the screen waits (the badge check) instead of the button.
 */
@Composable
fun RegularityScreen(
    state: RegularitySessionState,
    programSession: WorkoutResultDetails?,
    showIllustrationState: MutableState<Boolean>,
    onCtaClicked: () -> Unit
) {
    val days = state.status.days
    /**
     * Gold wins over a program result. A standard status uses workoutLabel only when
     * programSession has a non-null result, and workWeek otherwise.
     */
    val series = if (state.status.color is RegularityStatus.Style.Gold) state.hints.goldLabel
    else if (programSession?.result != null) state.hints.workoutLabel else state.hints.workWeek
    /**
     * If the chosen day list is empty, workWeek's list for that day is used. The hint index is
     * days % 5; for example, 12 days reads day7 (clamped) at index 2. getOrNull gives "" when the
     * list is too short.
     */
    val hint = series.forDay(days).let { if (it.isEmpty()) state.hints.workWeek.forDay(days) else it }
        .getOrNull(days % 5) ?: ""
    /**
     * OR-ing with 0xFF000000 forces the alpha byte to FF and keeps the RGB bits; for example, rgb
     * 0x00FF00 becomes opaque green 0xFF00FF00.
     */
    val accent = Color(0xFF000000.toInt() or state.status.color.rgb)
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text("$days", fontSize = 64.sp, color = accent)
        Text(state.banner, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One dot per week result, whatever the result holds, all in the accent colour.
            state.weekResults.forEach { _ -> Box(Modifier.size(12.dp).background(accent, CircleShape)) }
        }
        Spacer(Modifier.height(16.dp))
        Text(hint, textAlign = TextAlign.Center)
        Spacer(Modifier.height(32.dp))
        // Reading .value during composition makes the screen recompose when the state flips
        // between spinner and button.
        if (showIllustrationState.value) CircularProgressIndicator()
        else Button(onClick = onCtaClicked, modifier = Modifier.fillMaxWidth()) { Text(state.ctaLabel) }
    }
}
