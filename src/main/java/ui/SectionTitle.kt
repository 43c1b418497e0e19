package ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The title over a group of a list (recipe search sections, favourite workouts). */
@Composable
fun SectionTitle(title: String, modifier: Modifier = Modifier) {
    Text(title, modifier, style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold))
}

/** The same title, for callers that give the modifier first (FavoriteWorkoutsActivity). */
@Composable
fun SectionTitle(modifier: Modifier, title: String) = SectionTitle(title, modifier)
