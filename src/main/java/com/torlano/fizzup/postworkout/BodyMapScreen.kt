/*
 * A stateless composable that shows a finished workout's summary in a centred column. It shows the
 * title, an optional description, the duration as a plural string and the exercise count, the
 * target for a body map only, an optional favourite button and an OK button. The favourite icon
 * follows isFavorite as passed in. Taps go out through the two callbacks, so the caller must pass
 * a new isFavorite for the icon to change.
 */
package com.torlano.fizzup.postworkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.torlano.fizzup.R

/**
 * The first post-workout screen: what was done (duration, exercises, the body part worked) and the
 * favourite toggle when the workout can be kept as a favourite.
 */
@Composable
fun BodyMapScreen(
    title: String,
    description: String,
    durationInMinutes: Int,
    numberOfExercises: Int,
    target: String?,
    workoutId: String?,
    isFavorite: Boolean,
    isBodyMap: Boolean,
    onDismiss: () -> Unit,
    onTapFavorite: ((Boolean) -> Unit)?
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        // An empty description adds no row at all.
        if (description.isNotEmpty()) Text(description, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // The count picks the plural form and is also the format argument; for example, 1
            // selects the "one" form and prints 1.
            Text(pluralStringResource(R.plurals.date_minutes_ago_short, durationInMinutes, durationInMinutes))
            // The exercise count is shown as a bare number.
            Text("$numberOfExercises")
        }
        // The target appears only when isBodyMap is true and it is neither null nor empty; that
        // check lets the compiler treat it as non-null.
        if (isBodyMap && !target.isNullOrEmpty()) Text(target, style = MaterialTheme.typography.titleMedium)
        // A null callback hides the button. A tap passes the current isFavorite, not its toggled
        // value, so the caller decides the new state.
        onTapFavorite?.let { onTap ->
            IconButton(onClick = { onTap(isFavorite) }) {
                // Filled heart when the workout is a favourite, outline otherwise; the icon has no
                // content description.
                Icon(if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null)
            }
        }
        Spacer(Modifier.height(32.dp))
        // OK only calls onDismiss.
        Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_ok)) }
    }
}
